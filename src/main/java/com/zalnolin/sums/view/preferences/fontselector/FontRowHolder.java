/*
 * Fills one font row when the row is created. The label shows the entry text in the typeface
 * resolved from that entry's value, and the radio button marks whether the row is the selected
 * index.
 */
package com.zalnolin.sums.view.preferences.fontselector;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.FontManager;

class FontRowHolder {

    private TextView textView = null;
    private RadioButton radioButton = null;
    final FontAdapter adapter;

    FontRowHolder(FontAdapter adapter, View row, int position) {
        this.adapter = adapter;
        this.textView = null;
        this.radioButton = null;

        textView = (TextView)row.findViewById(R.id.font_picker_list_preference_row_text_view);
        textView.setText(adapter.preference.entries[position]);
        textView.setTypeface(FontManager.getInstance().resolveTypeface(adapter.preference.context, false, adapter.preference.entryValues[position].toString()));

        radioButton = (RadioButton)row.findViewById(R.id.font_picker_list_preference_row_radio_button);
        radioButton.setId(position);
        // The radio button is display only, so taps reach the row, where FontAdapter may have set
        // a click listener.
        radioButton.setClickable(false);
        radioButton.setChecked(adapter.preference.selectedIndex == position);
    }
}
