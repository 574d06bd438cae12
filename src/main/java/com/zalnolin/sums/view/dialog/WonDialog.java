/*
 * Keeps one end-of-match dialog per process that shows a result message and both players'
 * formatted scores, with a single continue button. build inflates and styles the content and
 * creates the dialog and its listeners. show fills in the message and scores from its arguments,
 * then displays the dialog unless it is already visible. build must have run before show, which
 * reads the view, activity and dialog that build sets.
 */
package com.zalnolin.sums.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ThemeManager;

public class WonDialog {
	private static WonDialog instance = new WonDialog();
	private View contentView;
	private SumsActivity activity;
	/**
	 * Package-visible so the show listener can reach the positive button.
	 */
	AlertDialog dialog;
	private WonDialog() {
		// nothing
	}
	
	public static WonDialog getInstance() {
		return instance;
	}
	

	/**
	 * Both scores go through the current game mode's handler, so their format follows the mode
	 * active when show is called.
	 */
	private void setScores(int score, int otherScore, View contentView) {

		((TextView)contentView.findViewById(R.id.won_dialog_your_score))
		          .setText(activity.getGameMode().getHandler().formatScore(score));
		((TextView)contentView.findViewById(R.id.won_dialog_other_score))
		          .setText(activity.getGameMode().getHandler().formatScore(otherScore));
		
	}
	
	public void show(int score, int otherScore, Context context, LeaveReason reason) {
		
		TextView message = (TextView) contentView.findViewById(R.id.message);
		// Each listed reason sets its own string and NO_REASON clears the text. A reason not
		// listed leaves the previous message in place, and a null reason throws.
		switch (reason) {
		case PLATEAU_COMPLET:
			message.setText(R.string.won_complet);
			break;
		case OTHER_ABANDON:
			message.setText(R.string.won_abandon);
			break;
		case OTHER_DISCONNECTED:
			message.setText(R.string.won_disconnected);
			break;
		case NO_REASON:
			message.setText("");
			break;
			
		}
		
		// Rewritten on each call, even when the dialog is already showing.
		setScores(score, otherScore, contentView);
		
		// Show the dialog without focus, copy the activity's system UI visibility
		// to the dialog, then make the dialog focusable again
		if (!dialog.isShowing()) {
			// Skipped while the dialog is visible, so a repeated call only updates the texts. The
			// context must be an Activity for the cast below.
			dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility(
				    ((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		}
	}
	
	public void build(SumsActivity activity) { 
		
		LayoutInflater inflater = activity.getLayoutInflater();
		// No parent is given because the dialog hosts the view through setView.
		contentView = inflater.inflate(R.layout.dialog_content_won, null, false);
		
		this.activity = activity;
		
		// Kept for the show listener, which applies it to the button: white under SumRaceDark, the
		// primary color otherwise.
		int textColor = ThemeManager.getInstance().getPrimaryColor();
		if (ThemeManager.getInstance().getCurrentThemeStyle() == R.style.SumRaceDark)
			textColor = activity.getResources().getColor(android.R.color.white);
		
	    TextView wonScore = (TextView) contentView.findViewById(R.id.won_dialog_your_score);
	    wonScore.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
		// Only the player's own score views are styled here, and the other score keeps its layout
		// defaults.
		wonScore.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText, android.R.attr.textColor));
	    TextView wonScoreLabel = (TextView) contentView.findViewById(R.id.won_dialog_your_score_label);
	    wonScoreLabel.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
	    wonScoreLabel.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText, android.R.attr.textColor));
	    
	    
	    // Not cancelable, so back goes to the key listener, which dismisses the dialog and returns
	    // to the menu, as continue also does.
	    dialog = new AlertDialog.Builder(activity, ThemeManager.getInstance().isDarkTheme() ? 
	    		R.style.SumsAlertDialogStyle :
	    		R.style.SumsAlertDialogLightStyle)
		       .setTitle(activity.getResources().getString(R.string.multiplayer_player_won))
               .setView(contentView)
		       .setPositiveButton(activity.getResources().getString(R.string.continue_button),
		    		   new WonDialogContinueListener(this, activity))
		       .setCancelable(false)
		       .setOnKeyListener(new WonDialogKeyListener(this, activity))
		       .create();
		dialog.setOnShowListener(new WonDialogShowListener(this, textColor));
       
	
	}

	/**
	 * Has no effect before build or while the dialog is hidden.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
}
