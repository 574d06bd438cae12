package com.zalnolin.sums.services;

/**
 * Singleton holding layout sizes. Every value is 0 until its setter runs.
 */
public class GameSettings {

	private static GameSettings instance = new GameSettings();

	public static GameSettings getInstance() {
		return instance;
	}

	private int cellSize;
	private int gridSize;
	private int halfGridSize;
	private int gap;
	private int margin;
	private int blockSize;

	private GameSettings() {
	}

	public void setCellSize(int cellSize) {
		this.cellSize = cellSize;
	}

	public int getCellSize() {
		return cellSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
		// The half size is kept in step with the grid size and rounds down, e.g. 9 gives 4.
		this.halfGridSize = gridSize / 2;
	}

	public int getGridSize() {
		return this.gridSize;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public int getHalfGridSize() {
		return halfGridSize;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}
}
