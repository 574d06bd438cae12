/*
 * Converts Android packed ARGB colour ints into libGDX Color objects, keeping one instance per int
 * in a static map so that repeated theme lookups reuse the same object.
 */
package com.zalnolin.sums.view.graphics.color;

import com.badlogic.gdx.graphics.Color;
import com.zalnolin.sums.R;
import com.zalnolin.sums.services.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class ColorCache {
    /**
     * This map is static, unsynchronized and never cleared, and callers share the instances it
     * returns, so changing one changes it for every caller.
     */
    private static Map<Integer, Color> colorCache = new HashMap<>();

    public static Color getPrimaryColor() {
        return getColor(ThemeManager.getInstance().getPrimaryColor());
    }

    public static Color getDarkColor() {
        return getColor(ThemeManager.getInstance().getThemeColor(R.style.Colors, R.attr.color_900));
    }

    public static Color getColor(final int color) {
        Color c = colorCache.get(color);
        if (c == null) {
            // Alpha is dropped and set to 1, so 0x80FF8000 becomes (1, 0.502, 0, 1).
            c = new Color(android.graphics.Color.red(color) / 255f, android.graphics.Color.green(color) / 255f, android.graphics.Color.blue(color) / 255f, 1f);
            colorCache.put(color, c);
        }

        return c;
    }

    public static float[] toRgba(final int color) {
        return new float[]{android.graphics.Color.red(color) / 255f, android.graphics.Color.green(color) / 255f, android.graphics.Color.blue(color) / 255f, 1f};
    }
}
