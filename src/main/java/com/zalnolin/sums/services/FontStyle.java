/*
 * Style keys for each family's typefaces in `FontManager`; not every family has every style.
 */
package com.zalnolin.sums.services;

public enum FontStyle {
	BOLD, BOLD_ITALIC, ITALIC, REGULAR, MEDIUM, THIN
}
