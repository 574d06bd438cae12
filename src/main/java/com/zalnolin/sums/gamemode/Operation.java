/*
 * Chooses how card values combine: SUM adds them all, and SUBSTRACT subtracts the rest from the
 * first.
 */
package com.zalnolin.sums.gamemode;

public enum Operation {

	SUM,
	SUBSTRACT
	
}
