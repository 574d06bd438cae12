/*
 * Shows a tip of the day in a cancelable dialog. On creation, nextTip() advances a tip index
 * stored in shared preferences and shows that tip in a TextSwitcher. TipSwipeListener moves
 * tipIndex back or forward with slide animations; only nextTip() writes the index back. The close
 * button and cancelling both save whether tips should show again, taken from the do-not-show
 * checkbox.
 */
package com.zalnolin.sums.view.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.services.ThemeManager;

public class TipOfTheDayDialog extends AppCompatDialog {

    /**
     * Tip order; indexes 0 to 10 are used by nextTip() and by swiping, which wrap at both ends.
     */
    static final int TIP_IDS[] = {
            R.string.tip_color,
            R.string.tip_zen,
            R.string.tip_shake,
            R.string.tip_select_piece,
            R.string.tip_multi_zen,
            R.string.tip_zero,
            R.string.tip_font,
            R.string.tip_substract,
            R.string.tip_more_modes,
            R.string.tip_sync_score,
            R.string.tip_multi_hand
    };

    TextSwitcher tipSwitcher;
    Animation inLeft;
    Animation outRight;
    Animation inRight;
    Animation outLeft;
    /**
     * Index into TIP_IDS of the tip on screen, changed by TipSwipeListener without being saved.
     */
    int tipIndex;

    private Context context;

    public TipOfTheDayDialog(Context context) {
        // Dialog style follows the theme: SumsDialogStyle when dark, SumsDialogLightStyle
        // otherwise.
        super(context,ThemeManager.getInstance().isDarkTheme()? R.style.SumsDialogStyle : R.style.SumsDialogLightStyle);
        this.setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;
        setCancelable(true);
        setContentView(R.layout.tip_of_the_day);

        TextView titleView = (TextView) findViewById(R.id.tip_of_the_day_title);
        titleView.setText(context.getResources().getString(R.string.tip_title));

        // Fetched before the switcher is set up, which also stores the advanced index in
        // preferences.
        String tip = nextTip();
        tipSwitcher = ((TextSwitcher) findViewById(R.id.tip_of_the_day_tip));
        // The factory must be set before setCurrentText, because it makes the TextViews that the
        // switcher fills.
        tipSwitcher.setFactory(new TipTextFactory(this, context));
        inLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        outRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        inRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        outLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        tipSwitcher.setCurrentText(tip);
        tipSwitcher.setOnTouchListener(new TipSwipeListener(this, context));

        Button closeButton = (Button) findViewById(R.id.tip_close_button);
        closeButton.setOnClickListener(new TipCloseClickListener(this));

        // Both a touch outside and the back key cancel the dialog, and TipCancelListener then
        // saves the checkbox.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new TipCancelListener(this));
    }

    /**
     * Stores the opposite of the checkbox under the tip-of-the-day key: checked gives false,
     * meaning tips should not show.
     */
    final void saveDontShowPreference() {
        SharedPreferences.Editor editor = GamePreferences.getInstance().getSharedPreferences().edit();
        CheckBox dontShow = (CheckBox) findViewById(R.id.tip_do_not_show);
        editor.putBoolean(
                context.getResources().getString(R.string.preferences_tip_of_the_day_key),
                !dontShow.isChecked());
        editor.commit();
    }

    /**
     * Reads the saved index with default 0, adds one and wraps at the array length, then saves and
     * returns that tip. With no saved value the first tip shown is index 1; a saved 10 becomes 11,
     * which wraps to 0.
     */
    private String nextTip() {
        SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = settings.edit();

        tipIndex = settings.getInt("tip_index", 0);
        tipIndex++;
        if (tipIndex==TIP_IDS.length) {
            tipIndex=0;
        }

        String s = this.getContext().getResources().getString(TIP_IDS[tipIndex]);
        editor.putInt("tip_index", tipIndex);
        editor.commit();
        return s;
    }


}
