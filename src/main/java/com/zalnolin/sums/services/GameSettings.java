/*
 * Holds board and cell pixel sizes in a process-wide singleton, so every caller shares one set of
 * values.
 */
package com.zalnolin.sums.services;

public class GameSettings {

	private static GameSettings instance = new GameSettings();

	public static GameSettings getInstance() {
		return instance;
	}

	/**
	 * Every size is 0 until its setter runs. The half cell width is set only through
	 * `setCellWidth`, so it always matches the last cell width given.
	 */
	private int cellHeight;
	private int cellWidth;
	private int halfCellWidth;
	private int boardHeight;
	private int boardWidth;
	private int boardMargin;

	private GameSettings() {
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
		// The half size is kept in step with the cell width and rounds down, e.g. 9 gives 4.
		this.halfCellWidth = cellWidth / 2;
	}

	public int getCellWidth() {
		return this.cellWidth;
	}

	public void setBoardHeight(int boardHeight) {
		this.boardHeight = boardHeight;
	}

	public int getHalfCellWidth() {
		return halfCellWidth;
	}

	public void setBoardWidth(int boardWidth) {
		this.boardWidth = boardWidth;
	}

	public int getBoardMargin() {
		return boardMargin;
	}

	public void setBoardMargin(int boardMargin) {
		this.boardMargin = boardMargin;
	}
}
