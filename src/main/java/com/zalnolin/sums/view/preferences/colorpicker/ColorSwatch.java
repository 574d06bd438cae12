/*
 * A clickable swatch that inflates color_picker_swatch into itself and shows its color through a
 * SwatchDrawable. The checkmark is shown only when the swatch is selected. A click reports the
 * swatch's color to the listener.
 */
package com.zalnolin.sums.view.preferences.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnolin.sums.R;

public class ColorSwatch extends FrameLayout implements View.OnClickListener {
    private ImageView swatchImage;
    private ImageView checkmark;
    private OnColorSelectedListener listener;
    private int color;

    public ColorSwatch(Context context, int color, boolean selected, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);
        swatchImage = (ImageView) findViewById(R.id.color_picker_swatch);
        checkmark = (ImageView) findViewById(R.id.color_picker_checkmark);
        setColor(color);
        setChecked(selected);
        // The swatch handles its own clicks; with a null listener a click does nothing.
        setOnClickListener(this);
    }

    private void setChecked(boolean checked) {
        if (checked) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    protected void setColor(int color) {
        Resources res = getContext().getResources();
        Drawable[] colorDrawable = new Drawable[1];
        colorDrawable[0] = res.getDrawable(R.drawable.color_picker_swatch);
        // The drawable becomes the single layer of a stateful SwatchDrawable. That drawable
        // applies the color as a SRC_ATOP filter and scales the color's HSV value by 0.7 while
        // pressed or focused.
        SwatchDrawable swatchDrawable = new SwatchDrawable(colorDrawable, color);
        swatchImage.setImageDrawable(swatchDrawable);
    }
}
