/*
 * Handles drawer menu selections. The mode entries switch the shown mode, and the other entries
 * open the scores, achievements or settings screens, start a cloud sync or sign out. Each case
 * only records what to do in local variables. The shared tail then starts any activity, updates
 * the mode check marks, sets the toolbar title and closes the drawer, in that order.
 */
package com.zalnolin.sums;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.google.android.gms.games.Games;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final SumsActivity activity;
    /**
     * Sign-in state is read and sign-out is sent through owner, while every other call goes
     * through activity.
     */
    private SumsActivity owner;

    public NavigationItemListener(SumsActivity activity, SumsActivity owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        String title = "";
        boolean closeDrawer = false;
        boolean checkMenuItem = false;
        Intent startIntent = null;
        // The value -1 means there is nothing to launch; each launching case sets its own code,
        // which comes back with that screen's result.
        int requestCode = -1;
        switch (menuItem.getItemId()) {
            // The three mode entries set selectedMode to their key, retitle the toolbar and check
            // their item.
            case R.id.standard:
                activity.selectedMode = SumsActivity.KEY_STANDARD;
                title = menuItem.getTitle().toString();
                activity.showStandardMode();
                closeDrawer = true;
                checkMenuItem = true;
                break;
            case R.id.time_oriented:
                activity.selectedMode = SumsActivity.KEY_TIME;
                title = menuItem.getTitle().toString();
                activity.showTimeMode();
                closeDrawer = true;
                checkMenuItem = true;
                break;
            case R.id.multiplayer:
                activity.selectedMode = SumsActivity.KEY_MULTI;
                title = menuItem.getTitle().toString();
                activity.showMultiplayerMode();
                closeDrawer = true;
                checkMenuItem = true;
                break;
            case R.id.score:
                startIntent = new Intent(activity, ScoreActivity.class);
                requestCode = 57;
                break;
            case R.id.achievements:
                // When checkOnlineReady returns false, startIntent stays null and nothing is
                // launched.
                if (activity.checkOnlineReady()) {
                    startIntent = Games.Achievements.getAchievementsIntent(activity.getApiClient());
                    requestCode = 1;
                }
                break;
            case R.id.cloud_save:
                if (activity.checkOnlineReady()) {
                    activity.syncWithGames();
                }
                break;
            case R.id.logout:
                if (owner.isSignedIn()) {
                    owner.signOut(true);
                }
                break;
            case R.id.settings:
                startIntent = new Intent(activity, PreferencesActivity.class);
                // Passes the current sign-in state to the settings screen as an extra.
                startIntent.putExtra(AppConstants.IS_SIGNED_IN, owner.isSignedIn());
                requestCode = 58;
                break;
        }
        if (startIntent != null && requestCode != -1) {
            activity.startActivityForResult(startIntent, requestCode);
        }
        if (checkMenuItem) {
            // Décocher et cocher le bon groupe
            for (MenuItem item : activity.modeMenuItems) {
                // Compares every mode item with the selected one, so the previous choice is
                // unchecked and only the selected item stays checked.
                item.setChecked(item.equals(menuItem));
            }
        }
        // Non-mode entries leave title empty, so the toolbar keeps its current section title.
        if (!"".equals(title)) {
            activity.toolbar.setSectionTitle(title);
        }
        // Only the mode entries call drawerLayout.closeDrawers().
        if (closeDrawer) {
            activity.drawerLayout.closeDrawers();
        }
        // Returning true tells NavigationView that the selection was handled, even for ids that
        // match no case.
        return true;
    }
}
