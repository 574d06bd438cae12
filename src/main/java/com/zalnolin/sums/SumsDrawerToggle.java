/*
 * Drawer toggle for the main activity's navigation drawer that also refreshes the signed-in
 * player's profile each time the drawer opens.
 */
package com.zalnolin.sums;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class SumsDrawerToggle extends ActionBarDrawerToggle
{
	final SumsActivity activity;

	SumsDrawerToggle(SumsActivity		activity,
					 Activity	host,
					 DrawerLayout	drawerLayout,
					 int				openDrawerContentDescRes,
					 int				closeDrawerContentDescRes)
	{
		// The host activity drives the superclass toggle, while the separate SumsActivity
		// reference is used for the sign-in check and profile update.
		super(host, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);

		// The profile is refreshed only while the player is signed in.
		if (activity.isSignedIn())
		{
			activity.updateSignedInProfile();
		}
	}

	/**
	 * Closing adds nothing beyond the default toggle behaviour.
	 */
	@Override
	public void onDrawerClosed(View drawerView)
	{
		super.onDrawerClosed(drawerView);
	}
}
