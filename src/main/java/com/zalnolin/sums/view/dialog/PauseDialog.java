/*
 * Keeps one pause dialog per process that shows the best score for the current level and offers
 * stop and continue. build inflates and styles the content, then creates the AlertDialog with its
 * listeners. show refreshes the best score and displays the dialog. build must run before show or
 * isShowing, since both read the dialog it creates, and a later build replaces the view and
 * activity that show uses.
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
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ThemeManager;

public class PauseDialog {
	private static PauseDialog instance = new PauseDialog();
	private View contentView;
	private SumsActivity activity;
	/**
	 * Package-visible so the show listener can reach the button views.
	 */
	AlertDialog dialog;
	private PauseDialog() {
		// nothing
	}
	
	public static PauseDialog getInstance() {
		return instance;
	}
	

	private void setHighscore(View contentView) {

		TextView hsTextView = (TextView) contentView.findViewById(R.id.pause_dialog_highscore);
		
		// Reads the best score stored for the handler's current level, so it reflects the level in
		// play when show is called.
		long hs = activity.getGameMode().getHandler().getBest(activity.getGameMode().getHandler().getLevel());

		hsTextView.setText(activity.getGameMode().getHandler().formatScore((int)hs));
		
	}
	
	public void show(Context context) {
		
		// Refreshed on every call, even when the dialog is already visible.
		setHighscore(contentView);
		
		// Show the dialog without focus, copy the activity's system UI visibility
		// to the dialog, then make the dialog focusable again
		if (!dialog.isShowing()) {
			// The guard skips a second show while the dialog is visible, and the context must be
			// an Activity for the cast below to succeed.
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
		// Inflated without a parent because the dialog hosts it through setView.
		contentView = inflater.inflate(R.layout.dialog_content_pause, null, false);
		
		this.activity = activity;
		
		// Computed here but applied to the buttons only by the show listener.
		int textColor = ThemeManager.getInstance().getPrimaryColor();
		if (ThemeManager.getInstance().getCurrentThemeStyle() == R.style.SumRaceDark)
			textColor = activity.getResources().getColor(android.R.color.white);
		
	    TextView highscore = (TextView) contentView.findViewById(R.id.pause_dialog_highscore);
	    highscore.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
		highscore.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText, android.R.attr.textColor));
	    TextView highscoreLabel = (TextView) contentView.findViewById(R.id.pause_dialog_highscore_label);
	    highscoreLabel.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));
	    highscoreLabel.setTextColor(ThemeManager.getInstance().getThemeColor(R.style.PauseDialogContextText, android.R.attr.textColor));

	    
	    // Not cancelable, so the back key reaches the key listener, and the stop and continue
	    // buttons are the ways to close it.
	    dialog = new AlertDialog.Builder(activity, ThemeManager.getInstance().isDarkTheme() ? 
	    		R.style.SumsAlertDialogStyle :
	    		R.style.SumsAlertDialogLightStyle)
		       .setTitle(activity.getResources().getString(R.string.game_paused))
               .setView(contentView)
		       .setNegativeButton(activity.getResources().getString(R.string.stop_button),
		    		  new PauseDialogStopListener(this, activity))
		       .setPositiveButton(activity.getResources().getString(R.string.continue_button),
		    		   new PauseDialogResumeListener(this, activity))
		       .setCancelable(false)
		       .setOnKeyListener(new PauseDialogKeyListener(this, activity))
		       .create();
		dialog.setOnShowListener(new PauseDialogShowListener(this, textColor));
      
	
	}

	/**
	 * Does nothing before build has run or while the dialog is hidden.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}
	
}
