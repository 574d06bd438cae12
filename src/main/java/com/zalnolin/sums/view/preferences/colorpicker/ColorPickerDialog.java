/*
 * Dialog fragment that builds a ColorPickerPalette from its arguments Bundle and shows it inside
 * an AlertDialog. The palette reports each pick back to this fragment, which dismisses itself and
 * then passes the color to the listener given to setOnColorSelectedListener().
 */
package com.zalnolin.sums.view.preferences.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Dialog holding a ColorPickerPalette. A pick is forwarded to the listener and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment implements OnColorSelectedListener {

    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    /**
     * When this is null, a pick only closes the dialog.
     */
    private OnColorSelectedListener listener;

    /**
     * Passes everything through arguments, so the title resource, colors, selected color, column
     * count and size come back when the framework recreates the fragment.
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor,
                                                int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ColorPickerPalette palette = new ColorPickerPalette(getActivity());
        // Registers this fragment as the palette's listener, so every pick arrives in
        // onColorSelected().
        palette.init(args.getInt(KEY_SIZE), args.getInt(KEY_COLUMNS), this);
        palette.setColors(args.getIntArray(KEY_COLORS), args.getInt(KEY_SELECTED_COLOR));

        // The title is read as a string resource id.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setView(palette)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        // Dismissed first: the listener may recreate the activity.
        dismiss();
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
