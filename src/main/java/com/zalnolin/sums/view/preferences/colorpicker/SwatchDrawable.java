package com.zalnolin.sums.view.preferences.colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Layer drawable that tints its layers with one fixed color, and a darker version of it while
 * pressed or focused.
 */
public class SwatchDrawable extends LayerDrawable {
    private int baseColor;

    public SwatchDrawable(Drawable[] layers, int color) {
        super(layers);
        this.baseColor = color;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Brightness is scaled to 70%: a value of 1.0 becomes 0.7, with hue and saturation kept.
        hsv[2] *= 0.7f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * Reports this drawable as stateful so that state changes reach
     * {@link #onStateChange(int[])}.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Sets the color filter to the darkened base color while this shape is
     * pressed or focused, and to the normal base color otherwise.
     */
    @Override
    protected boolean onStateChange(int[] states) {
        boolean pressedOrFocused = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                pressedOrFocused = true;
                break;
            }
        }
        if (pressedOrFocused) {
            // SRC_ATOP keeps the layer's alpha, so only the visible shape takes the color.
            super.setColorFilter(darken(baseColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onStateChange(states);
    }
}
