/*
 * Family keys under which `FontManager` caches and looks up typefaces.
 */
package com.zalnolin.sums.services;

public enum FontFamily {
	BEBAS_NEUE, BODONI_CONDENSED, DIN, MONTSERRAT, ROBOTO, ROBOTO_CONDENSED, SOURCE_SANS_PRO
}
