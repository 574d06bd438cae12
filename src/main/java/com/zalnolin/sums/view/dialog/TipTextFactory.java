/*
 * Makes each TextView the tip switcher shows, styled for the current theme.
 */
package com.zalnolin.sums.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ThemeManager;

class TipTextFactory implements ViewSwitcher.ViewFactory {
    final TipOfTheDayDialog owner;
    final Context context;

    TipTextFactory(TipOfTheDayDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * Called by the switcher for each of its views; the text starts at the leading edge and uses
     * the PauseDialogContextText color and the Roboto regular typeface.
     */
    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.START);
        t.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText,
                android.R.attr.textColor));
        t.setTypeface(
                FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
        return t;
    }
}
