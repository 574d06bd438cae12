/*
 * Tells section header rows apart from score rows in the score table.
 */
package com.zalnolin.sums.view.scores.table;

public enum RowType {
	HEADER,
	DATA;
}
