/*
 * A ListPreference whose dialog uses FontAdapter to list fonts, each drawn in its own typeface.
 * When the dialog is built, it reads the entries and values, checks that their lengths match, and
 * finds the index of the font stored under the font key in GamePreferences. FontClickListener
 * later updates that index and the stored value. Once the index is set, getEntry and getValue
 * answer from it, and each bind draws the summary in FontManager's current typeface.
 */
package com.zalnolin.sums.view.preferences.fontselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.GamePreferences;

public class FontSelectorPreference extends ListPreference  {
    LayoutInflater inflater;
    CharSequence[] entries;
    CharSequence[] entryValues;
    Context context;
    /**
     * Stays -1 until a stored value or a click picks a row; while it is -1, getEntry and getValue
     * fall back to ListPreference.
     */
    int selectedIndex = -1;
    private View summaryView;

    public FontSelectorPreference(Context context) {
        super(context);
        init(context);
    }

    public FontSelectorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateSummaryFont() {
        Typeface typeface = FontManager.getInstance().getTypeface(this.getContext(), false);
        // summaryView is only set in onBindView, so this must not run before the row has been
        // bound.
        TextView summaryTV = (TextView)summaryView.findViewById(android.R.id.summary);
        summaryTV.setTypeface(typeface);
        this.notifyChanged();
    }

    boolean notifyChangeListener(Object newValue) {
        return callChangeListener(newValue);
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
    }

    @Override
    public CharSequence getEntry() {
        if (selectedIndex != -1) {
            return entries[selectedIndex];
        } else {
            return super.getEntry().toString();
        }
    }

    @Override
    public String getValue() {
        if (selectedIndex != -1) {
            return entryValues[selectedIndex].toString();
        } else {
            return super.getValue();
        }
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        summaryView = view;
        updateSummaryFont();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        entries = getEntries();
        entryValues = getEntryValues();

        if (entries.length != entryValues.length){
            throw new IllegalStateException("ListPreference requires an entries array and an " +
                    "entryValues array which are both the same length");
        }
        final ListAdapter adapter = new FontAdapter(this, context);
        if (entries != null){
            SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
            // Uses "robc" when no font is stored; if no entry value matches, selectedIndex keeps
            // its earlier value.
            String value = prefs.getString(context.getResources().getString(R.string.preferences_font_key), "robc");
            for (int i = 0; i < entryValues.length; i++) {
                if (value.compareTo((String)entryValues[i]) == 0) {
                    selectedIndex = i;
                    break;
                }
            }

            // No click listener is passed here because each enabled row sets its own.
            builder.setAdapter(adapter, null);
        }
    }

}
