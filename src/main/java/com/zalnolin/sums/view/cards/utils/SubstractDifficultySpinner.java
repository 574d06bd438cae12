/*
 * A drop-down for picking a difficulty in SUBSTRACT mode, using the same difficulty string array
 * as the classic spinner. Selections are reported to a DifficultyListener tagged
 * ModeKind.SUBSTRACT. All constructors end in setUp, so inflated and code-built instances are
 * wired the same way.
 */
package com.zalnolin.sums.view.cards.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.difficulty.DifficultyListener;

import java.util.Arrays;

public class SubstractDifficultySpinner extends Spinner {

	private DifficultyListener listener;

	private DifficultyAdapter adapter;

	public SubstractDifficultySpinner(final Context context) {
		super(context);
		setUp(context);
	}

	public SubstractDifficultySpinner(final Context context, final int mode) {
		super(context, mode);
		setUp(context);
	}

	public SubstractDifficultySpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public SubstractDifficultySpinner(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setUp(context);
	}

	public SubstractDifficultySpinner(final Context context, final AttributeSet attrs, final int defStyle, final int mode) {
		super(context, attrs, defStyle, mode);
		setUp(context);
	}

	/**
	 * Requires a SumsActivity context because of the cast, otherwise ClassCastException. The only
	 * difference from the classic spinner is the ModeKind passed to the listener.
	 */
	private void setUp(final Context context) {
		listener = new DifficultyListener((SumsActivity) context, ModeKind.SUBSTRACT);
        adapter = new DifficultyAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.difficulty)));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(adapter);
        this.setOnItemSelectedListener(listener);
	}
}
