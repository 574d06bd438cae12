/*
 * Lists the colour themes, each with a style resource, a string key and a dark flag. Each theme
 * also carries a colour that is supplied later through setColorValue rather than at construction.
 * getColorValues reads those colours into an array indexed by declaration order.
 */
package com.zalnolin.sums.difficulty;

import com.zalnolin.sums.R;

public enum Theme {
    GREEN(R.style.Green, "green", false, true),
    DARK(R.style.SumRaceDark, "dark", true, false),
    RED(R.style.Red, "red", false, true),
    BLUE(R.style.Blue, "blue", false, true),
    ROSE(R.style.Rose, "rose", false, true),
    ORANGE(R.style.Orange, "orange", false, true),
    YELLOW(R.style.Yellow, "yellow", false, true),
    CARROT(R.style.Carrot, "carrot", false, true),
    BROWN(R.style.Brown, "brown", false, true),
    VIOLET(R.style.Violet, "violet", false, true),
    ALIZARIN(R.style.Alizarin, "alizarin", false, true),
    SILVER(R.style.Silver, "silver", false, true),
    MIDNIGHT(R.style.Midnight, "midnight", false, true),
    NEPHRITIS(R.style.Nephritis, "nephritis", false, true),
    TEAL(R.style.Teal, "teal", false, true),
    BLUE_GREY(R.style.BlueGrey, "bluegrey", false, true);

    private int styleRes;

    private String key;

    /**
     * Stays 0, the int default, until setColorValue is called; enum constants are shared, so a
     * value once set is seen by every caller.
     */
    private int colorValue;

    private boolean dark;

    private boolean light;

    private Theme(int styleRes, String key, boolean dark, boolean light) {
        this.styleRes = styleRes;
        this.key = key;
        this.dark = dark;
        this.light = light;
    }

    /**
     * Index i holds the colour of values()[i]; for example, index 1 is DARK's colour, and any
     * theme never set contributes 0.
     */
    public static int[] getColorValues() {
        int[] values = new int[values().length];
        int s = 0;
        for (Theme t: values()) {
            values[s] = t.getColorValue();
            s++;
        }
        return values;
    }

    public String getKey() {
        return key;
    }

    public void setColorValue(int color) {
        this.colorValue = color;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public boolean isDark() {
        return dark;
    }

    public int getColorValue() {
        return colorValue;
    }
}
