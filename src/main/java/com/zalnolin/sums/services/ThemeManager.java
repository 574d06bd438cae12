/*
 * Maps between the Theme enum, the theme key saved in the default SharedPreferences and Android
 * style resources, and reads colors and drawables from styles. initialize must run first: it
 * stores the context most methods use and fills each Theme's color value, which applyTheme matches
 * against. A saved key defaults to "bluegrey" when unset.
 */
package com.zalnolin.sums.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zalnolin.sums.R;
import com.zalnolin.sums.difficulty.Theme;

public class ThemeManager {

    private Context context;

    private static ThemeManager instance = new ThemeManager();

    private ThemeManager() {

    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Resolves one attribute from the given style and returns black when the style does not define
     * it. The TypedArray is recycled after use.
     */
    public int getThemeColor(int style, int androidAttribute) {
        TypedArray values = this.context.obtainStyledAttributes(style, new int[]{androidAttribute});
        int color = Color.BLACK;
        color = values.getColor(0, color);
        values.recycle();
        return color;
    }

    /**
     * Reads the string stored under the preference named keyTheme, defaulting to "bluegrey", and
     * returns the style of the matching Theme, or 0 when none matches. The loop has no break, so
     * the last matching key wins.
     */
    public int getThemeStyle(String keyTheme) {
        String themeKey = GamePreferences.getInstance().getSharedPreferences().getString(keyTheme, "bluegrey");
        int styleRes = 0;

        for (Theme theme : Theme.values()) {
            if (theme.getKey().equals(themeKey)) {
                styleRes = theme.getStyleRes();
            }
        }
        return styleRes;
    }

    /**
     * An unknown color changes nothing. On a match the theme key is saved with commit, which
     * writes synchronously, and then the theme is set on the context.
     */
    public void applyTheme(int colorValue) {
        Theme theme = null;
        for (Theme t : Theme.values()) {
            if (t.getColorValue() == colorValue) {
                theme = t;
                break;
            }
        }
        if (theme != null) {
            SharedPreferences.Editor editor = GamePreferences.getInstance().getSharedPreferences().edit();
            editor.putString(this.context.getResources().getString(R.string.preferences_theme_key), theme.getKey());
            editor.commit();
            this.context.setTheme(theme.getStyleRes());
        }
    }

    public void initialize(Context context) {
        this.context = context;

        // If two themes share a color, applyTheme picks the first in enum order.
        Theme.ORANGE.setColorValue(context.getResources().getColor(R.color.orange_500));
        Theme.DARK.setColorValue(context.getResources().getColor(R.color.dark_500));
        Theme.RED.setColorValue(context.getResources().getColor(R.color.red_500));
        Theme.ROSE.setColorValue(context.getResources().getColor(R.color.rose_500));
        Theme.BLUE.setColorValue(context.getResources().getColor(R.color.light_blue_500));
        Theme.GREEN.setColorValue(context.getResources().getColor(R.color.light_green_500));
        Theme.YELLOW.setColorValue(context.getResources().getColor(R.color.yellow_500));
        Theme.CARROT.setColorValue(context.getResources().getColor(R.color.carrot_500));
        Theme.BROWN.setColorValue(context.getResources().getColor(R.color.brown_500));
        Theme.VIOLET.setColorValue(context.getResources().getColor(R.color.violet_500));
        Theme.ALIZARIN.setColorValue(context.getResources().getColor(R.color.alizarin_500));
        Theme.SILVER.setColorValue(context.getResources().getColor(R.color.silver_500));
        Theme.MIDNIGHT.setColorValue(context.getResources().getColor(R.color.midnight_500));
        Theme.NEPHRITIS.setColorValue(context.getResources().getColor(R.color.nephritis_500));
        Theme.TEAL.setColorValue(context.getResources().getColor(R.color.teal_500));
        Theme.BLUE_GREY.setColorValue(context.getResources().getColor(R.color.blue_grey_500));
    }

    /**
     * Reads color_500 from the fixed Colors style, not from the saved theme.
     */
    public int getPrimaryColor() {
        return ThemeManager.getInstance().getThemeColor(R.style.Colors, R.attr.color_500);
    }

    /**
     * Like getThemeColor but for a drawable; the result is null if the style does not define the
     * attribute.
     */
    public Drawable getThemeDrawable(int style, int resource) {
        TypedArray values = this.context.obtainStyledAttributes(style, new int[]{resource});
        Drawable drawable = values.getDrawable(0);
        values.recycle();
        return drawable;
    }

    public int getCurrentThemeStyle() {
        String themeKey = GamePreferences.getInstance().getSharedPreferences().getString(this.context.getResources().getString(R.string.preferences_theme_key), "bluegrey");
        int styleRes = 0;

        for (Theme theme : Theme.values()) {
            if (theme.getKey().equals(themeKey)) {
                styleRes = theme.getStyleRes();

            }
        }
        // An unmatched saved key falls back to getThemeStyle("dark"), which reads the preference
        // named "dark", with its own "bluegrey" default.
        if (styleRes == 0) {
            styleRes = ThemeManager.getInstance().getThemeStyle("dark");
        }
        return styleRes;
    }

    /**
     * Stops at the first Theme whose key matches; an unmatched key gives false.
     */
    public boolean isDarkTheme() {
        String themeKey = GamePreferences.getInstance().getSharedPreferences().getString(this.context.getResources().getString(R.string.preferences_theme_key), "bluegrey");
        boolean styleRes = false;
        for (Theme theme : Theme.values()) {
            if (theme.getKey().equals(themeKey)) {
                styleRes = theme.isDark();
                break;
            }
        }
        return styleRes;
    }

}
