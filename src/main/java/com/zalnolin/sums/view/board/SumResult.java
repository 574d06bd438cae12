/*
 * Three plain constants with no fields or methods, visible only within this package.
 */
package com.zalnolin.sums.view.board;

enum SumResult {
	NO_SUM,
	PERFECT,
	ERROR_MADE
}
