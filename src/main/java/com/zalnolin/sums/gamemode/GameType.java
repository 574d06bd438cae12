package com.zalnolin.sums.gamemode;

public enum GameType {

	/**
	 * Board columns and rows per game; the COMPLET types are square, growing from 4 to 8.
	 */
	CLASSIC(6, 10),
	SUBSTRACT(6, 10),
	TIME_ATTACK(6, 10),
	SURVIVAL(6, 10),
	LARGE(8, 13),
	EXTRA_LARGE(10, 16),
	MULTI_CLASSIC(6, 10),
	COMPLET_DEBUTANT(4, 4),
	COMPLET_NORMAL(5, 5),
	COMPLET_DIFFICILE(6, 6),
	COMPLET_TRES_DIFFICILE(7, 7),
	COMPLET_EXTREME(8, 8);
	
	private GameType (int columns, int rows)
	{
		this.rows = rows;
		this.columns = columns;
	}
	
	private int rows;
	
	private int columns;

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}
	
}
