package com.zalnolin.sums.view;

import com.zalnolin.sums.services.GameSettings;

public class LayoutScales {
	private static LayoutScales INSTANCE = new LayoutScales();

	private float baseScale;
	private float scaleStep1;
	private float scaleStep2;
	private float scaleStep3;
	private float scaleStep4;
	private float scaleStep5;

	private LayoutScales() {
	}

	public static LayoutScales getInstance() {
		return INSTANCE;
	}

	/**
	 * Scales derive from the half cell width. For 3 they come out as 3, 3.1, 3.5, 3.6, 3.7 and 3.8.
	 * Until this runs, all scales are zero.
	 */
	public void computeScales() {
		baseScale = GameSettings.getInstance()
				.getHalfCellWidth();
		scaleStep1 = GameSettings.getInstance()
				.getHalfCellWidth() + 0.1f;
		scaleStep2 = GameSettings.getInstance()
				.getHalfCellWidth() + 0.5f;
		scaleStep3 = GameSettings.getInstance()
				.getHalfCellWidth() + 0.6f;
		scaleStep4 = GameSettings.getInstance()
				.getHalfCellWidth() + 0.7f;
		scaleStep5 = scaleStep4 + 0.1f;
	}
}
