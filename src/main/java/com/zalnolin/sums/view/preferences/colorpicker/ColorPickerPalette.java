/*
 * Lays out color swatches in a TableLayout with a fixed number of columns, in snake order: even
 * rows run left to right and odd rows run right to left. init must be called first, because it
 * sets the swatch size, margins, column count, click listener and description formats that
 * setColors reads. setColors then rebuilds the whole table. It makes one ColorSwatch per color,
 * gives each a numbered accessibility description, and pads a short last row with blank views.
 */
package com.zalnolin.sums.view.preferences.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalnolin.sums.R;

public class ColorPickerPalette extends TableLayout {
    /**
     * Passed to each swatch when it is created, so assigning a new listener affects only swatches
     * built by a later setColors.
     */
    public OnColorSelectedListener listener = null;

    private int swatchSize;
    private int swatchMargin;
    private int columns;

    private String descriptionFormat;
    private String selectedDescriptionFormat;

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TableRow createRow() {
        TableRow row = new TableRow(this.getContext());
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        return row;
    }

    private ColorSwatch createSwatch(int color, int selectedColor) {
        ColorSwatch colorSwatch = new ColorSwatch(getContext(), color, color == selectedColor, listener);
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        colorSwatch.setLayoutParams(params);
        return colorSwatch;
    }

    private void setSwatchDescription(int row, int i, int column, boolean isSelected, View colorSwatch) {
        // Ensure the reading order of the swatches.
        if (row%2 != 0) {
            // On odd rows swatches are inserted at index 0, so the number is mirrored to match the
            // on-screen order. With 4 columns on row 1, column 0 sits rightmost and gets 2*4-0 =
            // 8, and column 3 sits leftmost and gets 5.
            i = (row+1) * columns - column;
        }

        // Set the content description.
        colorSwatch.setContentDescription(isSelected ?
                String.format(selectedDescriptionFormat, i) :
                String.format(descriptionFormat, i));
    }

    private static void addSwatch(TableRow row, View swatch, int rowNumber) {
        // Ensure the reading order of the swatches.
        if (rowNumber%2 == 0) {
            // Regular order.
            row.addView(swatch);
        } else {
            // Reversed order on odd rows.
            row.addView(swatch, 0);
        }
    }

    private ImageView createEmptySwatch() {
        ImageView empty = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        empty.setLayoutParams(params);
        return empty;
    }

    public void init(int size, int columns, OnColorSelectedListener listener) {
        this.columns = columns;
        Resources res = getResources();

        // 1 selects the large swatch size
        if (size == 1) {
            swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_large);
            swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        } else {
            swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
            swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        }

        this.listener = listener;
        descriptionFormat = res.getString(R.string.color_swatch_description);
        selectedDescriptionFormat = res.getString(R.string.color_swatch_description_selected);
    }

    public void setColors(int[] colors, int selectedColor) {
        if (colors == null) {
            return;
        }

        // Clears any earlier palette, so an empty array leaves the table empty. A null array
        // returns before this line and keeps the old swatches.
        this.removeAllViews();

        TableRow row = createRow();
        int rowNumber = 0;
        int column = 0;
        int i = 0;

        for (int color : colors) {
            // Incremented before use, so descriptions are numbered from 1.
            i++;
            final ColorSwatch colorSwatch = createSwatch(color, selectedColor);

            setSwatchDescription(rowNumber, i, column, color == selectedColor, colorSwatch);

            // Add the color swatch to the row.
            addSwatch(row, colorSwatch, rowNumber);
            column++;
            // A row is attached as soon as its last column is filled, so the code after the loop
            // only handles a partly filled row.
            if (column == columns) {
                addView(row);
                row = createRow();
                // Create a new row.
                rowNumber++;
                column = 0;
            }
        }

        if (column > 0) {
            // We did not fill up the entire last row with color swatches, so add an invisible
            // view to keep all the swatches in their place.
            for (; column != columns; column++) {
                // Blank views get the same size and margins as swatches, so the last row's columns
                // line up with the rows above. On an odd row they are inserted at index 0 and end
                // up on the left.
                final ImageView empty = createEmptySwatch();

                // Add the empty view to the row.
                addSwatch(row, empty, rowNumber);
            }
            addView(row);
        }
    }
}
