/*
 * Shows difficulty labels in a Spinner as right-aligned, vertically centred text in a regular
 * condensed typeface from FontManager. The closed view (getView) takes its text colour from the
 * current theme through ThemeManager. The open list (getDropDownView) uses fixed black. Both
 * methods restyle whatever view the superclass returns, including recycled ones.
 */
package com.zalnolin.sums.view.cards.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ThemeManager;

import java.util.List;

public class DifficultyAdapter extends ArrayAdapter<String> {

	public DifficultyAdapter(final Context context, final int resource, final List<String> objects) {
		super(context, resource, objects);
	}
	
	@Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // The cast holds only while the drop-down resource has a TextView root, as the platform
        // simple_spinner_dropdown_item layout does.
        final TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO_CONDENSED, FontStyle.REGULAR));
        view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Fixed black here, unlike getView, so drop-down rows ignore the theme colour.
        view.setTextColor(getContext().getResources().getColor(android.R.color.black));
        return view;
    }
	 
	@Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO_CONDENSED, FontStyle.REGULAR));
        view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The colour is read from the card text colour attribute in the PauseDialogContextText
        // style, so the closed spinner follows theme changes each time it is rebound.
        view.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText, R.attr.color_card_text_color));
        return view;
    }
}
