/*
 * Shows the end-of-game dialog with the best score for the current level and the last score, plus
 * stop and replay buttons. create() has to run first: it stores the activity, inflates the content
 * view, builds the non-cancelable AlertDialog and styles its four text views. Each later show()
 * refreshes both scores from the game mode's handler and shows the dialog only if it is not
 * already visible. One shared instance holds this state between calls.
 */
package com.zalnolin.sums.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ThemeManager;

public class LostGameDialog {

    /**
     * Set by create(); populateScores reads the game mode through it.
     */
    private SumsActivity activity;
    /**
     * Inflated once in create() and reused by every show(), so scores are written into the same
     * views each time.
     */
    private View contentView;

    static private LostGameDialog instance = new LostGameDialog();


    private LostGameDialog() { }

    static public LostGameDialog getInstance() {
        return instance;
    }

    /**
     * Package field so LostGameShowListener can reach the buttons; null until create() runs.
     */
    AlertDialog dialog;

    /**
     * Needs create() first, since contentView, activity and dialog are all set there; context must
     * be an Activity, because it is cast to one to read its system UI visibility.
     */
    public void show(Context context) {
        populateScores(contentView);

        // When the dialog is already up, only the scores are refreshed and it is not shown again.
        if (!dialog.isShowing()) {
            // Not focusable while the dialog is being shown
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialog.show();

            // Takes over the activity's system UI visibility, then allows focus again
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    ((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }



    /**
     * Reads both values through activity, so it also needs create() to have run; view must contain
     * the two score TextViews.
     */
    public void populateScores(View view) {

        TextView v=(TextView)view.findViewById(R.id.lost_dialog_highscore);
        // Best score is looked up for the handler's current level, so it follows whatever level is
        // active at show time.
        long highscore=activity.getGameMode().getHandler().getBest(activity.getGameMode().getHandler().getLevel());
        v.setText(activity.getGameMode().getHandler().formatScore((int) highscore));

        v=(TextView)view.findViewById(R.id.lost_dialog_score);
        // Both the best score and the last score come back as long and are narrowed to int before
        // formatScore.
        long text=activity.getGameMode().getHandler().getLastScore();
        v.setText(activity.getGameMode().getHandler().formatScore((int) text));

    }

    /**
     * Stores the activity, inflates the layout without attaching it to a parent, and builds the
     * dialog around it; call this before show().
     */
    public void create(final SumsActivity activity) {
        this.activity = activity;

        contentView = activity.getLayoutInflater().inflate(R.layout.dialog_content_lost, null, false);

        // Same color rule as the other dialogs: theme primary color, or white under SumRaceDark.
        int color = ThemeManager.getInstance().getPrimaryColor();
        if (ThemeManager.getInstance().getCurrentThemeStyle() == R.style.SumRaceDark) {
            color = activity.getResources().getColor(android.R.color.white);
        }

        // Not cancelable, so the dialog ends only through stop, replay or the back key handled by
        // LostGameKeyListener.
        dialog = new AlertDialog.Builder(activity,
                ThemeManager.getInstance().isDarkTheme() ? R.style.SumsAlertDialogStyle : R.style.SumsAlertDialogLightStyle)
                .setTitle(activity.getResources().getString(R.string.game_ended))
                .setView(contentView)
                .setNegativeButton(activity.getResources().getString(R.string.stop_button),
                        new LostGameStopListener(this, activity))
                .setPositiveButton(activity.getResources().getString(R.string.replay_button),
                        new LostGameReplayListener(this, activity))
                .setCancelable(false)
                .setOnKeyListener(new LostGameKeyListener(this, activity))
                .create();
        dialog.setOnShowListener(new LostGameShowListener(this, color));

        // All four text views, the two scores and their labels, get the Roboto regular typeface
        // and the text color of the PauseDialogContextText style.
        TextView hs=(TextView)contentView.findViewById(R.id.lost_dialog_highscore);
        hs.setTypeface(
                FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
        hs.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText,
                android.R.attr.textColor));

        TextView tv=(TextView)contentView.findViewById(R.id.lost_dialog_score);
        tv.setTypeface(
                FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
        tv.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText,
                android.R.attr.textColor));

        tv=(TextView)contentView.findViewById(R.id.lost_dialog_score_label);
        tv.setTypeface(
                FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
        tv.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText,
                android.R.attr.textColor));
        tv=(TextView)contentView.findViewById(R.id.lost_dialog_highscore_label);
        tv.setTypeface(
                FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
        tv.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText,
                android.R.attr.textColor));


    }


}
