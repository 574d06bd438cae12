/*
 * Steps the font scale upward by 0.1 and returns the largest scale at which the laid-out text is
 * still narrower than the target width.
 */
package com.zalnolin.sums.view.graphics.color;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class FontFitter {
    /**
     * Finds the maximum font scale that will place the string within targetWidth pixels.
     */
    public static float findFontScale (BitmapFont font, String str, int targetWidth) {
        float scale = 0.0f;
        GlyphLayout layout = new GlyphLayout();
        while (true) {
            float newScale = scale + 0.1f;
            // The font's own scale is changed here and is left at the first failing step, not at
            // the returned value.
            font.getData().setScale(newScale);
            layout.setText(font, str);
            // The 1000 cap ends the loop for text whose width never reaches the target, such as an
            // empty string.
            if (layout.width < targetWidth && newScale < 1000) {
                scale = newScale;
            }
            else {
                break;
            }
        }
        return scale;
    }
}
