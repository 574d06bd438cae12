/*
 * Supplies the font selector dialog with one row per font entry of its FontSelectorPreference. It
 * reads the entries and values that the preference loads when its dialog is prepared.
 */
package com.zalnolin.sums.view.preferences.fontselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.ProfileHolder;

class FontAdapter extends BaseAdapter {

    final FontSelectorPreference preference;

    public FontAdapter(FontSelectorPreference preference, Context context) {
        super();
        this.preference = preference;
    }

    @Override
    public int getCount() {
        // Depends on entries having been set by onPrepareDialogBuilder before the list asks for
        // its count.
        return preference.entries.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = preference.inflater.inflate(R.layout.font_picker_list_preference_row, parent, false);

        view.setTag(new FontRowHolder(this, view, position));
        // Only the condensed Roboto font is available without the full profile
        view.setEnabled(ProfileHolder.getInstance().getProfile().isEnabled() || preference.context.getResources().getString(R.string.font_robotocondensed).equals(preference.entryValues[position]));
        // Disabled rows get the black_12 text color and no click listener, so they cannot be
        // picked. Enabled rows save the choice through FontClickListener.
        if (!view.isEnabled()) {
            TextView textView = (TextView) view.findViewById(R.id.font_picker_list_preference_row_text_view);
            textView.setTextColor(preference.getContext().getResources().getColor(R.color.black_12));
        } else {
            view.setOnClickListener(new FontClickListener(this, position));
        }
        return view;
    }
}
