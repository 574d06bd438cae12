/*
 * Extends the support Toolbar with an inflated custom layout whose pause and stop buttons send
 * their clicks to the SumsActivity. attachActivity must run first, because it stores the activity
 * and inflates actionBarView. The button getters, applyTypeface, setMultiplayerToolbar and
 * setTimeAttackCountdown all depend on that view.
 */
package com.zalnolin.sums.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ThemeManager;

/**
 * Toolbar hosting the game actions (pause, stop) and the time attack countdown.
 */
public class SumsToolbar extends Toolbar {

	/**
	 * getTitle returns this field in place of Toolbar's own title; setSectionTitle writes to a
	 * TextView, not here.
	 */
	private CharSequence title;

	/**
	 * Supplies runOnUiThread for countdown updates.
	 */
	private SumsActivity activity;

	/**
	 * Package-private so that CountdownTextUpdater can look up the countdown view.
	 */
	View actionBarView;

	public SumsToolbar(Context context) {
		super(context);	
	}
	
	public SumsToolbar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public SumsToolbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
	}

	public void attachActivity(SumsActivity activity) {
		this.activity = activity;
		LayoutInflater inflater;

		inflater = activity.getLayoutInflater();
		// Inflated with a null root, so the layout's root parameters are ignored and addView
		// applies Toolbar's default layout params.
		actionBarView = inflater.inflate(R.layout.action_bar_sums, null);
		addView(actionBarView);

		// navigation icon taken from the toolbar icon style
		setNavigationIcon(ThemeManager.getInstance().getThemeDrawable(R.style.SumsToolbarIcon, android.R.attr.icon));

		// The activity is the click listener for both buttons, so one onClick must tell them apart
		// by view.
		getPauseButtonView().setOnClickListener(activity);
		getStopButtonView().setOnClickListener(activity);
	}
	
	public View getPauseButtonView() {
		return actionBarView.findViewById(R.id.action_bar_pause_button);
	}

	public View getStopButtonView() {
		return actionBarView.findViewById(R.id.action_bar_stop_button);
	}


	@Override
	public CharSequence getTitle() {
		return this.title;
	}

	/**
	 * Both action views must be Buttons in the layout, or these casts fail.
	 */
	public void applyTypeface() {
		((Button)getPauseButtonView()).setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.MEDIUM));
		((Button)getStopButtonView()).setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.MEDIUM));
	}


	public void setMultiplayerToolbar(boolean visible) {
		// Passing true hides the pause button, and passing false shows it.
		getPauseButtonView().setVisibility(visible ? GONE : VISIBLE);
	}

	/**
	 * Shows the specified screen title.
	 * 
	 * @param title
	 *            the title (if null, no title will be shown)
	 */
	public void setSectionTitle(String title) {
		((TextView)findViewById(R.id.toolbar_title)).setText(title);
	}

	public void setTimeAttackCountdown(CharSequence text) {
		// Lets callers on other threads change the countdown, since the text is applied later on
		// the UI thread.
		activity.runOnUiThread(new CountdownTextUpdater(this, text));
	}
}
