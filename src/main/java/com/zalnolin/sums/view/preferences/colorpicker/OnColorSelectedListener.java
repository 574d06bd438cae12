/*
 * Callback that receives the color of the swatch that was clicked.
 */
package com.zalnolin.sums.view.preferences.colorpicker;

public interface OnColorSelectedListener {
    public void onColorSelected(int color);
}
