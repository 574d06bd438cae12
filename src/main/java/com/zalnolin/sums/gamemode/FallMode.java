/*
 * Lists the two fall behaviours a mode can report, falling or static.
 */
package com.zalnolin.sums.gamemode;

public enum FallMode {
	FALLING,
	STATIC
}
