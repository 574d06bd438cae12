/*
 * Shows a preference row whose widget is a color indicator. Each constructor takes the current
 * primary color from ThemeManager and sets the dash_grid_item_color widget layout. Each time the
 * row is bound, the code finds the color_view child and colors it.
 */
package com.zalnolin.sums.view.preferences;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.ThemeManager;

public class ColorPreference extends Preference {
    /**
     * Stays 0 only until initialize runs, because every constructor replaces it with the theme's
     * primary color.
     */
    private int color = 0;

    public ColorPreference(Context context) {
        super(context);
        initialize(null, 0);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, defStyle);
    }

    private void initialize(AttributeSet attrs, int defStyle) {
        // The color is read once per instance, so a later change of the primary color shows only
        // in a newly created preference.
        color = ThemeManager.getInstance().getPrimaryColor();
        setWidgetLayoutResource(R.layout.dash_grid_item_color);
    }

    private void applyColor(View textView, int color) {
        // Images are tinted with the stored color, text gets the given color
        if (textView instanceof ImageView) {
            Drawable drawable = ((ImageView)textView).getDrawable();
            // mutate() gives this drawable its own state, so the color filter does not reach other
            // views that load the same image.
            Drawable wrap = drawable.mutate();
            wrap.setColorFilter(this.color, PorterDuff.Mode.SRC_IN);
        } else if (textView instanceof TextView) {
            TextView text = (TextView)textView;
            text.setTextColor(color);
        }

    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View imageView = view.findViewById(R.id.color_view);
        // If the layout has no color_view, the view is null and matches neither instanceof test,
        // so nothing is colored.
        applyColor(imageView, color);
    }


}
