/*
 * Runs the app's single activity. It swaps fragments into R.id.frame for the splash and sign-in
 * screen, the three score-card screens, the room screens and the game board, and records which one
 * is showing in screenState. Flags such as showSplash, splashDone, mainReady and premiumPurchased
 * decide when the first menu may appear. Sign-in callbacks update the drawer header, save the
 * connect-on-start preference and replay cached achievements. Rooms are created, joined and left
 * through the Games real-time multiplayer API, and every room callback funnels into
 * refreshParticipants, which picks the host and opens the board once two players are connected.
 * Billing callbacks set the profile's enabled flag, which also decides whether interstitial ads
 * are shown.
 */
package com.zalnolin.sums;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zalnolin.sums.achievements.AchievementUnlocker;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.core.multiplayer.MessageManager;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.services.ProfileHolder;
import com.zalnolin.sums.services.SnapshotManager;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.state.GameState;
import com.zalnolin.sums.view.SumsToolbar;
import com.zalnolin.sums.view.dialog.InviteDialog;
import com.zalnolin.sums.view.dialog.LostGameDialog;
import com.zalnolin.sums.view.dialog.MessageDialog;
import com.zalnolin.sums.view.dialog.PauseDialog;
import com.zalnolin.sums.view.dialog.TipOfTheDayDialog;
import com.zalnolin.sums.view.game.GameApp;
import com.zalnolin.sums.view.game.GameFragment;
import com.zalnolin.sums.view.scores.CardsFragment;
import com.zalnolin.sums.view.util.ConnectivityReceiver;
import com.zalnolin.sums.view.util.FullscreenHelper;
import com.zalnolin.sums.view.util.NetworkUtils;
import com.zalnolin.sums.view.activity.base.GameActivity;
import com.zalnolin.sums.view.activity.base.GameHelper;
import com.zalnolin.sums.view.waitingroom.MenuFragment;
import com.zalnolin.sums.view.waitingroom.WaitingRoomFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main activity of the application. Handles the various screens, game
 * modes, score submissions, multiplayer rooms and billing.
 */
public class SumsActivity extends GameActivity
        implements View.OnClickListener, BillingProcessor.IBillingHandler,
        AndroidFragmentApplication.Callbacks,
        OnInvitationReceivedListener,
        RoomStatusUpdateListener,
        RoomUpdateListener {

    /**
     * game specific constants
     */
    private static final String SPLASHSCREEN = "SPLASHSCREEN";
    /**
     * Name of a boolean extra read from the intent returned for request code 56.
     */
    public static final String TUTORIAL_ACTIVITY_RC = "TUTORIAL_ACTIVITY_RC";
    /**
     * Name of a boolean extra returned for request code 58; when it is true the activity is
     * recreated, so onCreate runs again and applies the theme style chosen there.
     */
    public static final String SETTINGS_CHANGE_THEME = "SETTINGS_CHANGE_THEME";

    /**
     * Values held in screenState. SCREEN_MENU is only a passing state: showGameMenu sets it and
     * then one of the three card screens replaces it when a mode item is checked.
     */
    private static final int SCREEN_MENU = -1;
    private static final int SCREEN_STANDARD = 1;
    private static final int SCREEN_TIME = 2;
    private static final int SCREEN_MULTIPLAYER = 3;
    private static final int SCREEN_SIGNIN = 4;
    private static final int SCREEN_GAME = 5;
    private static final int SCREEN_WAITING_ROOM = 7;
    private static final int SCREEN_JOIN_LOBBY = 8;

    /**
     * Indexes into modeMenuItems and the possible values of selectedMode; onResume checks the
     * drawer item whose index equals selectedMode.
     */
    static final int KEY_STANDARD = 0;
    static final int KEY_TIME = 1;
    static final int KEY_MULTI = 2;

    /**
     * Preference key for whether the game helper connects when the activity starts.
     * saveSignInPreference writes it, and onStart and onResumeFragments read it with a default of
     * true.
     */
    private static final String CONNEXION_ON_START = "CONNEXION_ON_START";

    /**
     * Game RC for the waiting room
     */
    final static int RC_WAITING_ROOM = 10002;
    /**
     * Request code for select players
     */
    final static int RC_SELECT_PLAYERS = 10000;
    /**
     * Request code for invitation inbox
     */
    final static int RC_INVITATION_INBOX = 10001;

    /**
     * Game data and prefs save keys
     */
    final static String CACHE_ACHIEVEMENTS_PREF_KEY = "cacheAchievementsPrefKey";
    /**
     * Loaded from the tip-of-the-day preference in onCreate. showStandardMode shows the tip once
     * and then clears the flag, so it appears at most once per activity instance.
     */
    private boolean showWelcome;

    public static final String TAG = "SumsActivity";

    /**
     * Whether or not to show the splash screen.
     */
    private boolean showSplash = true;
    private MenuFragment menuFragment;
    private WaitingRoomFragment waitingRoomFragment;
    DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View headerView;
    private String displayName;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    /**
     * The billing services
     */
    private BillingProcessor billing;
    /**
     * Set by onBillingInitialized; until then buyPremiumPack refuses to start a purchase and shows
     * an error instead.
     */
    private boolean iapReady = false;
    /**
     * Guard used by restorePurchases, so a call made while the owned purchases load does not start
     * another load.
     */
    private boolean restoringPurchases = false;

    /**
     * The three drawer mode items, indexed by KEY_STANDARD, KEY_TIME and KEY_MULTI. onCreate fills
     * the array before its first showGameMenu call, because showGameMenu reads the checked item to
     * pick the card screen.
     */
    MenuItem[] modeMenuItems;
    private InterstitialAd interstitialAd;
    /**
     * Set when the user taps sign in and cleared in onSignInSucceeded.
     */
    private boolean signInPending = false;
    private boolean rateEnabled = false;
    private boolean adsSetup = false;
    private boolean receiversRegistered = false;
    private boolean signingIn;

    /**
     * One-shot marker read by onResumeFragments: after the opponent picker it shows the waiting
     * fragment once instead of the board.
     */
    private boolean roomPending = false;
    /**
     * Set once sign-in has resolved, whether it succeeded or failed; it is one of the conditions
     * in showMainIfReady.
     */
    private boolean mainReady = false;
    /**
     * When set, updateSignedInProfile reuses this image and coverDrawable instead of loading them
     * again.
     */
    Bitmap avatarBitmap;
    Drawable coverDrawable;
    private a.a.a.a_2 rateHelper;
    //connectivity receiver
    private ConnectivityReceiver connectivityReceiver;
    //screen managements
    int screenState;
    /**
     * Set by markReadyForMain; showMainIfReady does not open the menu until it is true.
     */
    private boolean splashDone;
    private GameFragment gameFragment;
    boolean connected = false;
    private boolean premiumPurchased = false;
    private boolean gameWon = false;
    private boolean startPending = false;
    private boolean billingInitialized = false;

    /**
     * A null value means no game or room is active. onResumeFragments, onStop and showGameBoard
     * all branch on it, and resetRoomUi puts it back to null.
     */
    private ModeKind currentGameMode = null;

    Map extraData = new HashMap();
    Set seenIds = new HashSet();
    /**
     * cached participants list
     */
    private ArrayList<Participant> participants = null;
    private byte[] spareBuffer = new byte[2];
    /**
     * Set to MULTI_CLASSIC by both multiplayer buttons before the room flow starts.
     */
    private ModeKind gameType;
    /**
     * Local participant id in the current room, set by onConnectedToRoom and refreshParticipants;
     * isHost is derived by comparing it with the first sorted participant.
     */
    private String myParticipantId = null;
    /**
     * Invitation id stored by onInvitationReceived. It is cleared when acceptPendingInvitation
     * runs or when onInvitationRemoved reports the same id.
     */
    String pendingInvitationId = null;
    /**
     * Extra multiplayer fields
     */
    String roomId = null;
    /**
     * Mode index that onResume uses to restore the drawer check and clearCardSelection uses to
     * choose a fragment.
     */
    int selectedMode = KEY_STANDARD;
    private CardsFragment standardCardsFragment;
    private CardsFragment timeCardsFragment;
    private CardsFragment multiCardsFragment;
    /**
     * Progress dialog for score sync, created lazily by showSyncDialog and dropped by
     * hideSyncDialog.
     */
    private ProgressDialog syncDialog;

    /**
     * Created in onCreate before super.onCreate. The same instance is the message listener of
     * every room config, and refreshParticipants keeps its room id, participant list and ids up to
     * date.
     */
    private MessageManager messageListener;
    private ProgressDialog waitDialog;
    /**
     * True only when the local participant sorts first in refreshParticipants; showMainScreen
     * resets it to false.
     */
    boolean isHost;
    SumsToolbar toolbar;
    private String billingKey = "YOUR_BILLING_LICENSE_KEY";
    private boolean userFlag = false;

    /**
     * Checks if it's ok to display the main menu, if all the conditions are
     * ready.
     *
     * @return true if the menu was displayed
     */
    final boolean showMainIfReady() {
        // All five conditions must hold. The menu opens only from the sign-in screen, so a call
        // made while any other screen is showing returns false and changes nothing.
        boolean ready = connected
                && premiumPurchased
                && mainReady
                && screenState == SCREEN_SIGNIN
                && splashDone;
        // Once ready, the splash flag is turned off for good. The cards menu is shown and the
        // drawer is opened so the mode list is visible at once.
        if (ready) {
            //switch off the splash
            showSplash = false;

            //show the ready UI
            showGameMenu(true);
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return ready;
    }

    /**
     * Builds a default request and starts the load; showInterstitial later shows the ad only after
     * the load has finished.
     */
    final void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Starts loading then saving the synchronized scores, when signed in
     * and online.
     */
    final void syncWithGames() {
        // Only the load is started here, and only when signed in with a network; it starts the save
        // once it succeeded. Otherwise the call does nothing.
        if (isOnlineAndConnected()) {
            // The dialog goes up before the load starts, so it covers both the load and the save
            // that follows; hideSyncDialog or showSyncError takes it down.
            showSyncDialog();
            SnapshotManager.startLoad(this);

        }
    }

    /**
     * Shows a sync dialog if one isn't already displaying.
     */
    private void showSyncDialog() {
        // Immersive mode is entered on every call, but a second dialog is never stacked, because a
        // new dialog is created only while syncDialog is null.
        FullscreenHelper.enterImmersive(this);
        if (syncDialog == null) {
            syncDialog = new ProgressDialog(this);
            // Touches outside the dialog do not close it, so it stays up until hideSyncDialog
            // dismisses it.
            syncDialog.setCanceledOnTouchOutside(false);
            syncDialog.setMessage(getString(R.string.synchronizing_score));
            syncDialog.show();
        }
    }

    /**
     * Updates the button when signed out.
     */
    private void showSignedOut() {
        // Does the reverse of updateSignedInProfile and of the end of onSignInSucceeded: the
        // sign-in button comes back and is enabled, while the profile block and the logout item
        // are hidden.
        headerView.findViewById(R.id.sign_in_button_background).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.sign_in_button).setEnabled(true);
        headerView.findViewById(R.id.signed_in_layout).setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.logout).setVisible(false);

    }

    /**
     * Checks for the network and sign out if disconnected.
     *
     * @return true if network is connected
     */
    private boolean checkNetworkAndSignOut() {
        // With no network, signOut(false) runs. It only moves the UI and the helper flag to the
        // signed-out state through onSignInFailed and leaves the games session itself alone.
        if (!NetworkUtils.isConnected(this)) {
            signOut(false);
            return false;
        } else return true;
    }

    /**
     * Checks if the device is connected to a network and signed in, starting
     * the sign in if needed.
     *
     * @return true if the device is connected to a network and signed in
     */
    final boolean checkOnlineReady() {
        // There are three outcomes. No network shows a message and returns false; a signed-in user
        // gets true; otherwise a user sign-in starts and false is returned, so the caller's action
        // needs another tap once sign-in completes.
        if (!NetworkUtils.isConnected(this)) {
            signOut(false);
            MessageDialog.showMessageById(R.string.no_network, R.string.connect_network_before,
                    R.string.continue_button, this);
            return false;
        } else {
            if (isSignedIn()) {
                return true;
            } else {
                beginUserInitiatedSignIn();
                return false;
            }

        }
    }

    /**
     * Restores the oneShot products if they were already bought.
     */
    final void restorePurchases() {
        // A billing error raised while the purchases load comes back here: it does not load again.
        boolean loading = restoringPurchases;
        restoringPurchases = true;
        if (!loading && billing.loadOwnedPurchasesFromGoogle()) {
            // The profile's enabled flag follows ownership of premium_pack_1, the product
            // buyPremiumPack buys, and a true flag stops showInterstitial from showing ads.
            ProfileHolder.getInstance().getProfile().setEnabled(billing.isPurchased("premium_pack_1"));
        }
        restoringPurchases = loading;
        // This flag only records that billing has answered. It is set even when
        // loadOwnedPurchasesFromGoogle() is false, and the billing error callback also comes
        // here, so a billing failure never keeps showMainIfReady() from opening the menu.
        premiumPurchased = true;
    }

    /**
     * Registers the network receiver to react to connectivity changes.
     */
    private void registerNetworkReceivers() {
        // One receiver listens to two actions. receiversRegistered lets onPause unregister it
        // exactly when it is registered.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
        receiversRegistered = true;
    }

    /**
     * Dismiss the waiting dialog, if it had been open
     */
    private void dismissSyncDialog() {
        // Shared by every room exit path (leaveRoom, onLeftRoom, the cancelled picker and inbox,
        // room errors), so each of them also leaves immersive mode.
        FullscreenHelper.exitImmersive(this);
        if (waitDialog != null) {
            waitDialog.hide();
            waitDialog = null;
        }
    }

    /**
     * Cancels the waiting room and reset the local vars.
     */
    final void cancelWaitingRoom() {
        // Wired to both waiting-room cancel buttons in onClick. leaveRoom then resets the lobby
        // screen back to the menu.
        setGameMode(null);
        leaveRoom();
    }

    private void showOpponentPicker() {
        // launch the player selection screen
        // minimum: 1 other player; maximum: 1 other player
        Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1);
        // The result comes back through onActivityResult under RC_SELECT_PLAYERS and is handled in
        // handleSelectPlayersResult.
        startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    /**
     * Accepts the pending invite and join the room, if any.
     */
    private void acceptPendingInvitation() {
        // The stored id is cleared after the call, so the same invitation is not accepted a second
        // time through this path.
        acceptInvitationById(pendingInvitationId);
        pendingInvitationId = null;
    }

    /**
     * Runs after a failed create, join or connect, and from leaveRoom. It returns to the menu only
     * while a lobby screen shows, so the game board or a card screen stays, but the mode is always
     * cleared.
     */
    private void resetRoomUi() {
        //leave the lobby screens back to the menu
        if (screenState == SCREEN_WAITING_ROOM || screenState == SCREEN_JOIN_LOBBY)
            showGameMenu(false);
        setGameMode(null);
    }

    private void handleSelectPlayersResult(int resultCode, Intent data) {
        // Anything other than RESULT_OK means the picker was dismissed and no room is created.
        if (resultCode != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + resultCode);
            dismissSyncDialog();
        } else {
            Log.d(TAG, "Select players UI succeeded.");

            // get the invitee list
            ArrayList<String> invitees = data.getStringArrayListExtra(
                    Games.EXTRA_PLAYER_IDS);

            // The invitee list is only logged here and then handed to the room builder unchanged.
            Log.d(TAG, "Invitee count: " + invitees.size());

            // get auto match criteria
            Bundle autoMatchCriteria = null;
            // Both auto-match counts default to 0 when absent, and criteria are built only if
            // either is positive. For example min 1 and max 1 asks the service for one random
            // opponent, while 0 and 0 leaves the room to the invitees alone.
            int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

            if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
                // The third argument is the exclusive bit mask; 0 applies no role filter.
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                        minAutoMatchPlayers, maxAutoMatchPlayers, 0);
                Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
            }

            // create the room
            Log.d(TAG, "Creating room...");
            // RoomConfig.builder(this) registers this activity as the RoomUpdateListener, so
            // onRoomCreated, onJoinedRoom, onLeftRoom and onRoomConnected arrive here, as they do
            // for quick games and accepted invitations.
            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            rtmConfigBuilder.addPlayersToInvite(invitees);
            // Messages go to the shared MessageManager, and room status changes to this activity,
            // the same wiring as in acceptInvitationById and startQuickGame.
            rtmConfigBuilder.setMessageReceivedListener(messageListener);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);
            if (autoMatchCriteria != null) {
                rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
            }

            // The mode is set before the room exists, so that onResumeFragments, which runs after
            // this result, sees a mode and does not fall back to the menu.
            setGameMode(ModeKind.MULTI_CLASSIC);

            // onActivityResult runs before the activity resumes. The flag makes onResumeFragments()
            // show the waiting fragment once, instead of the game board, for the mode set just above.
            roomPending = true;
            // Creation is asynchronous. onRoomCreated either stores roomId or resets the UI and
            // shows an error.
            Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
            Log.d(TAG, "Room created, waiting for it to be ready...");
        }
    }

    /**
     * Posts a PendingCheckRunnable to run 1000 ms later on the given handler, which onCreate
     * shares with GameInitTask.
     */
    void scheduleDelayedTask(final Handler handler) {
        handler.postDelayed(new PendingCheckRunnable(this,
                handler), 1000);
    }

    final void showInterstitial() {
        // An ad shows only when the profile is not enabled and the ad has finished loading. In any
        // other case nothing happens, and no new load is requested here.
        if ((!ProfileHolder.getInstance().getProfile().isEnabled()) && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Shows the splash/sign in fragment, locks the side menu and hides the
     * toolbar.
     */
    private void showMainMenuFragment() {

        if (rateEnabled)
            rateHelper.b();

        // The drawer stays locked closed while the splash or sign-in screen is up, so the mode
        // list cannot be reached before showMainIfReady opens the menu.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The screenState guard keeps repeated calls from committing the same fragment again.
        // Fragment transactions use commit(), which throws if they are made after the state has
        // been saved.
        if (screenState != SCREEN_SIGNIN) {
            //change the state
            screenState = SCREEN_SIGNIN;
            toolbar.setVisibility(View.GONE);

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, menuFragment).commit();
        }
    }

    private void showLobbyFragment() {
        // This is the quick-match lobby. Unlike showRoomFragment and showWaitingFragment, it keeps
        // the drawer locked closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (rateEnabled)
            rateHelper.b();

        // All three room screens share SCREEN_WAITING_ROOM and one WaitingRoomFragment. Once any
        // of them is showing, calling another changes only the drawer lock and does not replace
        // the fragment's message.
        if (screenState != SCREEN_WAITING_ROOM) {
            FullscreenHelper.enterImmersive(this);
            screenState = SCREEN_WAITING_ROOM;
            toolbar.setVisibility(View.GONE);
            // The fragment's mode is set before the transaction, so it is in place when the
            // fragment is attached.
            waitingRoomFragment.showWaitingForOpponent();

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, waitingRoomFragment).commit();
        }
    }

    private void showRoomFragment() {
        // Used for invitations accepted through acceptInvitationById and onSignInSucceeded; the
        // drawer stays unlocked here.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (rateEnabled)
            rateHelper.b();

        if (screenState != SCREEN_WAITING_ROOM) {
            FullscreenHelper.enterImmersive(this);
            screenState = SCREEN_WAITING_ROOM;
            toolbar.setVisibility(View.GONE);

            waitingRoomFragment.showJoining();

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, waitingRoomFragment).commit();
        }
    }

    /**
     * Reached from onResumeFragments after the opponent picker, when roomPending is set. Unlike
     * the other room screens it does not enter immersive mode.
     */
    private void showWaitingFragment() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (rateEnabled)
            rateHelper.b();

        if (screenState != SCREEN_WAITING_ROOM) {

            //change the state
            screenState = SCREEN_WAITING_ROOM;
            toolbar.setVisibility(View.GONE);

            waitingRoomFragment.showWaitingForInvite();

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, waitingRoomFragment).commit();
        }
    }

    /**
     * Shows the game board with the game running.
     */
    private void showGameBoard() {
        //reset the rate helper
        if (rateEnabled)
            rateHelper.b();

        //lock the drawer so the user cannot open it during the game
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //change the state
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Home and up are disabled so the toolbar cannot open the drawer during a game;
        // showMainScreen turns both back on.
        getSupportActionBar().setHomeButtonEnabled(false);
        // Unlike the other show methods, there is no screenState guard here, so each call commits
        // the game fragment again.
        screenState = SCREEN_GAME;

        //show the toolbar
        toolbar.setVisibility(View.VISIBLE);
        // The toolbar holds two bars: the game screens show game_toolbar, and showMainScreen
        // switches back to main_screen_toolbar.
        toolbar.findViewById(R.id.main_screen_toolbar).setVisibility(View.GONE);
        toolbar.findViewById(R.id.game_toolbar).setVisibility(View.VISIBLE);

        // The one GameFragment created in onCreate is reused for every game, so getGameBoard
        // always reads through it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, gameFragment).commit();
        toolbar.bringToFront();
        // The game screen uses a transparent toolbar, while the card screens set the theme's
        // primary color.
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.
                transparent));

        // Requires currentGameMode to be non-null. startGameMode and the room flow set it before
        // any call that reaches this line.
        toolbar.setMultiplayerToolbar(currentGameMode.isMulti());
        invalidateOptionsMenu();

    }


    /**
     * Shows the standard gamecards view.
     */
    final void showStandardMode() {
        // The card screens unlock the drawer so the user can switch modes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // This guard, together with the one in showTimeMode and showMultiplayerMode, is why
        // showGameMenu first moves screenState to SCREEN_MENU.
        if (screenState != SCREEN_STANDARD) {

            //change the state
            screenState = SCREEN_STANDARD;

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, standardCardsFragment).commit();
            toolbar.bringToFront();
            toolbar.setBackgroundColor(ThemeManager.getInstance().getPrimaryColor());
            invalidateOptionsMenu();

            // The tip appears only the first time the standard screen is shown after onCreate,
            // because the flag is cleared right after.
            if (showWelcome) {
                TipOfTheDayDialog dialog = new TipOfTheDayDialog(this);
                dialog.show();
                showWelcome = false;
            }
        }
    }

    /**
     * Shows the time attack view.
     */
    final void showTimeMode() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Same pattern as showStandardMode, with the time-attack cards and no tip dialog.
        if (screenState != SCREEN_TIME) {
            //change the state
            screenState = SCREEN_TIME;

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, timeCardsFragment).commit();
            toolbar.bringToFront();
            toolbar.setBackgroundColor(ThemeManager.getInstance().getPrimaryColor());
            invalidateOptionsMenu();
        }
    }

    /**
     * Shows the multiplayer view.
     */
    final void showMultiplayerMode() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Same pattern again, with the multiplayer cards.
        if (screenState != SCREEN_MULTIPLAYER) {
            //change the state
            screenState = SCREEN_MULTIPLAYER;

            getSupportFragmentManager().beginTransaction().replace(R.id.frame, multiCardsFragment).commit();
            toolbar.bringToFront();
            toolbar.setBackgroundColor(ThemeManager.getInstance().getPrimaryColor());
            invalidateOptionsMenu();
        }
    }

    private void setupNavigationButton() {
        // The navigation listener is attached only when the toolbar exists. DrawerOpenListener
        // receives the activity.
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);

            toolbar.setNavigationOnClickListener(new DrawerOpenListener(this));
        }
    }

    /**
     * Updates the signed in UI with the current profile picture
     * and player infos.
     */
    final void updateSignedInProfile() {

        //get the widgets
        ImageView profilePicture =
                (ImageView) headerView.findViewById(R.
                        id.picture_profile_image_view);
        ViewGroup signedInView = (ViewGroup) headerView.findViewById(R.id.
                signed_in_layout);
        TextView nameView = (TextView) headerView.findViewById(R.id.player_name);

        // Needs a connected games client. Both callers in this class reach this method only when
        // isSignedIn() is true and the drawer is open.
        Player currentPlayer =
                Games.Players.getCurrentPlayer(getGameHelper().getApiClient());
        // The avatar loads only when a high-resolution image exists. The first load is
        // asynchronous through CoverImageLoadedListener, and later calls reuse avatarBitmap once
        // it is set.
        if (currentPlayer.hasHiResImage()) {
            if (avatarBitmap == null) {
                //load the profile picture
                ImageManager imageManager = ImageManager.create(this);
                imageManager.loadImage(new CoverImageLoadedListener(this, profilePicture),
                        currentPlayer.getHiResImageUri());
            } else {
                profilePicture.setImageBitmap(avatarBitmap);
            }
        }

        //load the profile cover if available
        Person currentPerson = Plus.PeopleApi.
                getCurrentPerson(getGameHelper().getApiClient());
        // A null person skips the cover and leaves displayName null, and the name view is then set
        // to null text.
        if (currentPerson != null && currentPerson.hasCover()) {
            if (currentPerson.getCover().hasCoverPhoto()) {
                if (coverDrawable == null) {
                    // The cover URL is handed to CoverImageTask together with signedInView; once
                    // coverDrawable is set, it is applied directly.
                    new CoverImageTask(this, signedInView).
                            execute(currentPerson.getCover().getCoverPhoto().
                                    getUrl());
                } else {
                    signedInView.setBackground(coverDrawable);
                }
            }
        }

        //get the profile
        displayName = currentPerson != null ? currentPerson.getDisplayName() : null;

        // Visibility and texts change only while a card screen shows. On any other screen only the
        // images and displayName are refreshed.
        if (isSignedInScreen()) {
            headerView.findViewById(R.id.sign_in_button_background).
                    setVisibility(View.GONE);
            headerView.findViewById(R.id.signed_in_layout).
                    setVisibility(View.VISIBLE);

            //setup texts
            nameView.setText(displayName);
            nameView.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.MEDIUM));
        }
    }

    private boolean isSignedInScreen() {
        // True for the three card screens. showMainScreen, returnToMenu and onResume use it as a
        // test for whether the menu is showing.
        return screenState == SCREEN_MULTIPLAYER || screenState == SCREEN_STANDARD || screenState == SCREEN_TIME;
    }

    private void releaseGameModes() {
        // Every mode that has a handler persists its best score; this runs after each successful
        // sign-in.
        for (ModeKind mode : ModeKind.values()) {
            if (mode.getHandler() != null)
                mode.getHandler().persistBest(this);
        }
    }

    private void handleInvitationInboxResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + resultCode);
            dismissSyncDialog();
        } else {
            Log.d(TAG, "Invitation inbox UI succeeded.");
            // On OK the chosen invitation is read from the extras and accepted at once, which also
            // opens the room screen.
            Invitation inv = data.getExtras().getParcelable(
                    Multiplayer.EXTRA_INVITATION);

            // accept invitation
            acceptInvitationById(inv.getInvitationId());
        }
    }

    private void startGameMode(ModeKind modeKind) {
        if (rateEnabled)
            rateHelper.b();

        // The mode is stored first, since showGameBoard reads it. For a multiplayer mode no board
        // is shown here; the room flow shows it later.
        setGameMode(modeKind);
        if (!modeKind.isMulti())
            showGameBoard();
    }

    private void saveSignInPreference(boolean signin) {
        SharedPreferences.Editor prefEdit = GamePreferences.getInstance().getSharedPreferences().edit();
        prefEdit.putBoolean(CONNEXION_ON_START, signin);
        // commit() writes synchronously, so the value is stored before the next onStart reads it.
        // The helper flag is updated too, so the running session agrees with the preference.
        prefEdit.commit();
        getGameHelper().setConnectOnStart(signin);
    }

    /**
     * Shows the main screen for the proper menu.
     */
    private void showMainScreen(boolean startScreen) {

        // Back in the menu the drawer is unlocked, and home and up are re-enabled, undoing
        // showGameBoard.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


        //change the state
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Host status belongs to a single room, so it is reset on every return to the menu.
        isHost = false;

        //show the toolbar
        if (!isSignedInScreen()) {

            // leaveRoom calls resetRoomUi, which clears the mode, so entering the menu this way
            // ends any active game mode.
            leaveRoom();

            toolbar.setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.main_screen_toolbar).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.game_toolbar).setVisibility(View.GONE);

            toolbar.setBackgroundColor(ThemeManager.getInstance().getPrimaryColor());
        }
    }


    /**
     * Sets gameWon; onSignInFailed calls it as well.
     */
    public void markGameWon() {
        gameWon = true;
    }

    /**
     * Sets only splashDone; the menu itself still waits for showMainIfReady.
     */
    public void markReadyForMain() {
        splashDone = true;
    }

    /**
     * Replays the whole sign-in success path: preference, cached achievements, invitations,
     * receivers and profile header.
     */
    public void refreshIfSignedIn() {
        if (isSignedIn()) {
            onSignInSucceeded();
        }
    }

    /**
     * Ends the current game as lost with OTHER_DISCONNECTED; it expects gameFragment to hold a
     * game.
     */
    public void reportDisconnect() {
        getGameBoard().loseGame(LeaveReason.OTHER_DISCONNECTED, true);
    }

    /**
     * The session is kept while a multiplayer mode is active, and otherwise is signed out without
     * logout, so the connect preference survives.
     */
    public void signOutIfIdle() {
        if (isSignedIn()) {
            if (currentGameMode == null
                    || !currentGameMode.isMulti()) {
                signOut(false);
            }
        }
    }

    /**
     * Both conditions must hold: a signed-in client and a network connection.
     */
    public boolean isOnlineAndConnected() {
        return (isSignedIn() && NetworkUtils.isConnected(this));
    }

    /**
     * Blocks repeated taps while a user sign-in runs. onSignInSucceeded disables the button too,
     * and showSignedOut enables it again.
     */
    public void disableSignInButton() {
        ((SignInButton) findViewById(R.id.sign_in_button)).
                setEnabled(false);
    }

    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        // A null throwable logs an empty message; restorePurchases then runs so premiumPurchased
        // is still set.
        Log.e(TAG,
                " billing error : code=" + errorCode + ", message=" +
                        (throwable != null ? throwable.getMessage() : ""));

        restorePurchases();
    }

    public void checkAchievements(long score) {
        // A score of 0 or less unlocks nothing, in every mode.
        if (score > 0) {
            // Any positive score unlocks this achievement whatever the mode; the tiered ones below
            // apply only to classic and time attack.
            AchievementUnlocker.unlockAchievement(this, R.string.achievement_first_sum);
            if (ModeKind.CLASSIC.equals(getGameMode())) {
                // Each threshold is checked on its own, so one score unlocks every tier it
                // reaches. For example, 2500 in classic mode unlocks the first two tiers in a
                // single call.
                if (score >= 1000l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_1000_points_in_classic_mode);
                }
                if (score >= 2000l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_2000_points_in_classic_mode);
                }
                if (score >= 4000l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_4000_points_in_classic_mode);
                }
                if (score >= 6000l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_6000_points_in_classic_mode);
                }
                if (score >= 10000l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_10000_points_in_classic_mode);
                }
            } else if (ModeKind.TIME_ATTACK.equals(getGameMode())) {
                // Time attack has two tiers checked the same way; a score of 1200, for example,
                // unlocks only the 1000 tier.
                if (score >= 1000l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_1000_points_in_time_attack_mode);
                }
                if (score >= 1500l) {
                    AchievementUnlocker.unlockAchievement(this, R.string.achievement_1500_points_in_time_attack_mode);
                }
            }
        }
    }

    /**
     * Stores the invitation and accepts it at once, which sets the multiplayer mode and shows the
     * room screen.
     */
    public void setPendingInvitation(Invitation inv) {
        pendingInvitationId = inv.getInvitationId();
        acceptPendingInvitation();
    }


    /**
     * Called from most room and peer callbacks. A null room is ignored and leaves every field
     * unchanged.
     */
    void refreshParticipants(Room r) {
        if (r != null) {
            // The room id, participant list, local id and host id passed to messageListener all
            // come from the same room snapshot.
            messageListener.setRoomId(r.getRoomId());
            //save the list of participants
            participants = r.getParticipants();

            // An empty list stops here, so host and local ids keep their old values.
            if (participants.size() > 0) {
                // The first participant after sorting with ParticipantComparator is taken as host.
                Collections.sort(participants, new ParticipantComparator(this));

                myParticipantId = r.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
                messageListener.setLocalParticipantId(myParticipantId);

                Participant host = participants.get(0);

                //check if player is host or not
                isHost = myParticipantId.equals(host.getParticipantId());
                // The host's participant id goes to messageListener.setLocalId, and the local id
                // goes to setLocalParticipantId above.
                messageListener.setLocalId(host.getParticipantId());

                messageListener.setParticipants(participants);


                // Only connected participants are counted, and the board opens when exactly two
                // are. For example, one connected and one still invited gives 1, so the waiting
                // screen stays.
                int count = 0;
                //check number of connected participants
                for (Participant p : participants) {
                    if (p.isConnectedToRoom()) {
                        count = count + 1;
                    }
                }

                if (count == 2) {
                    showGameBoard();
                }
            }
        }
    }

    /**
     * Null means no active game. resetRoomUi, onStop, cancelWaitingRoom and the waiting-room
     * results set it back to null.
     */
    public void setGameMode(ModeKind mode) {
        currentGameMode = mode;
    }

    /**
     * Joining is asynchronous: onJoinedRoom and onRoomConnected report the outcome, and a failure
     * resets the screen and shows an error.
     */
    void acceptInvitationById(String invId) {
        Log.d(TAG, "Accepting invitation: " + invId);
        // The mode is set first, so if the activity resumes during the join, onResumeFragments
        // shows the board instead of the menu.
        setGameMode(ModeKind.MULTI_CLASSIC);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(messageListener)
                .setRoomStatusUpdateListener(this);

        FullscreenHelper.enterImmersive(this);
        RoomConfig config = roomConfigBuilder.build();
        Games.RealTimeMultiplayer.join(getApiClient(), config);

        // The helper's stored invitation is cleared, so the check in onSignInSucceeded does not
        // accept it again.
        getGameHelper().clearInvitation();

        // go to the waiting room screen
        showRoomFragment();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Any purchased product enables the profile; the product id is not checked.
        applyPremium();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // With a mode set, the screen comes from the mode. After the opponent picker (roomPending)
        // the waiting fragment shows once, and in every other case the board shows.
        if (getGameMode() != null) {
            if (roomPending) {
                showWaitingFragment();
                roomPending = false;
            } else {
                showGameBoard();
            }
        } else {
            Log.d(TAG, "onResumeFragments " + "showSplashScreen="
                    + showSplash);
            // After the tutorial or settings, or with showSplash false restored from saved state,
            // the activity goes straight to the card menu.
            if (!showSplash) {

                showGameMenu(false);
            }

            // Still on the sign-in screen, the stored connect preference (default true) is applied
            // and the helper is started here. onStart held that connection back on this screen.
            if (screenState == SCREEN_SIGNIN) {
                getGameHelper().setConnectOnStart(GamePreferences.getInstance().getSharedPreferences()
                        .getBoolean(CONNEXION_ON_START, true));
                getGameHelper().onStart(this);
            } else if (screenState == SCREEN_GAME) {
                // Reached when the board is showing with no mode set and the splash flag still
                // true; it returns to the menu.
                showGameMenu(false);
            }
        }
    }

    /**
     * Used for room and billing failures alike; the wait dialog is closed before the message
     * shows.
     */
    void showRoomError(int messageId) {
        dismissSyncDialog();
        MessageDialog.showMessageById(-1, messageId, R.string.continue_button, this);
    }

    public void declineInvitation(Invitation inv) {
        Games.RealTimeMultiplayer.declineInvitation(getGameHelper().getApiClient(),
                inv.getInvitationId());

    }

    /**
     * onSignInFailed updates the UI first. Only with withLogout does the games session end and the
     * connect preference become false, so a plain signOut lets the next start reconnect.
     */
    public void signOut(boolean withLogout) {
        onSignInFailed();
        if (withLogout) {
            signOutFromGames();
            saveSignInPreference(false);
        }
        invalidateOptionsMenu();
    }

    public void showPopupMessage(boolean overlay) {
        // A false overlay does nothing. On the main thread the pause dialog shows at once; from
        // any other thread BannerShowRunnable is posted to the UI thread.
        if (overlay) {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                PauseDialog.getInstance().show(this);
            } else {
                runOnUiThread(new BannerShowRunnable(this));
            }
        }
    }


    @Override
    public void exit() {

    }

    public void setPauseStopEnabled(boolean enabled) {

        // Views may be touched only on the main thread, so calls from other threads go through
        // ButtonsEnabledRunnable.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            toolbar.getPauseButtonView().setEnabled(enabled);
            toolbar.getStopButtonView().setEnabled(enabled);
        } else {
            runOnUiThread(new ButtonsEnabledRunnable(this, enabled));
        }
    }

    public void updateScoreSubmission(boolean isGameWon) {

        // With no mode nothing is saved.
        if (currentGameMode != null) {
            // A null last score counts as 0.
            long maxValue = getGameMode().getHandler().getLastScore() != null ? getGameMode().getHandler().getLastScore() : 0l;
            // Multiplayer saves a result code instead of a score, 0 for a win and 1 for a loss,
            // while single-player saves the last score, e.g. 2500 saves 2500.
            if (getGameMode().isMulti()) {
                if (isGameWon) {
                    getGameMode().getHandler().saveScore(0l, this);
                } else {
                    //multiplayer lost
                    getGameMode().getHandler().saveScore(1l, this);

                }
            } else {
                getGameMode().getHandler().saveScore(maxValue, this);
            }
        }
    }

    public void showGameMenu(boolean internal) {
        // SCREEN_MENU is set first so that showMainScreen takes its not-on-cards branch and the
        // card screen guards below pass. If no mode item is checked, the state stays SCREEN_MENU.
        screenState = SCREEN_MENU;
        showMainScreen(internal);

        if (modeMenuItems[KEY_STANDARD].isChecked()) {
            showStandardMode();
        } else if (modeMenuItems[KEY_TIME].isChecked()) {
            showTimeMode();
        } else if (modeMenuItems[KEY_MULTI].isChecked()) {
            showMultiplayerMode();
        }
    }

    public void showSyncError() {

        // The sync dialog closes before the error appears, so the two never show together.
        hideSyncDialog();
        MessageDialog.showMessageById(R.string.error, R.string.error_sync_scores,
                R.string.ok, this);
    }

    public void hideSyncDialog() {
        // Leaves immersive mode even when no sync dialog is showing.
        FullscreenHelper.exitImmersive(this);
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog = null;
        }
    }

    @Override
    public void onSignInFailed() {
        showSignedOut();

        // The preference is turned off only when the helper reports a sign-in error, so the next
        // start can still reconnect after other failures.
        if (getGameHelper().hasSignInError()) {
            saveSignInPreference(false);
        }
        // Turned off for the running session whatever the cause.
        getGameHelper().setConnectOnStart(false);
        // Sign-in has resolved, so mainReady is set for showMainIfReady.
        mainReady = true;
        markGameWon();
    }

    @Override
    public void onSignInSucceeded() {

        // The header button is touched only once the toolbar exists, which means onCreate has
        // already built the views.
        if (toolbar != null) {
            headerView.findViewById(R.id.sign_in_button).
                    setEnabled(false);
            signInPending = false;
        }

        invalidateOptionsMenu();

        saveSignInPreference(true);

        SharedPreferences prefs =
                GamePreferences.getInstance().getSharedPreferences();

        //check achievement caches
        String cache = prefs.
                getString(CACHE_ACHIEVEMENTS_PREF_KEY, "");
        if (!"".equals(cache)) {
            for (String value : cache.split(";")) {
                if (!"".equals(value)) {
                    AchievementUnlocker.unlockAchievement(SumsActivity.this, value);
                }
            }

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(CACHE_ACHIEVEMENTS_PREF_KEY, "");
            edit.commit();
        }
        mainReady = true;
        // Registered on each success; onPause unregisters it while signed in.
        Games.Invitations.registerInvitationListener(getGameHelper().getApiClient(), this);
        //check if an invitation is pending
        if (getGameHelper().getInvitation() != null) {

            setGameMode(ModeKind.MULTI_CLASSIC);
            showRoomFragment();

            //accept the pending invitation
            acceptInvitationById(getGameHelper().getInvitationId());

        }

        //check network
        if (checkNetworkAndSignOut()) {
            if (!receiversRegistered) {
                registerNetworkReceivers();
            }
        }

        // Best scores are persisted now that a games client is connected.
        releaseGameModes();

        //check if drawer is open
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            updateSignedInProfile();
        }

        // The logout item shows only while signed in; showSignedOut hides it again.
        navigationView.getMenu().findItem(R.id.logout).setVisible(true);

    }

    public void clearCardSelection() {
        // Only the fragment for selectedMode gets updateCard(null); any other value of
        // selectedMode does nothing.
        switch (selectedMode) {
            case KEY_STANDARD:
                standardCardsFragment.updateCard(null);
                break;
            case KEY_TIME:
                timeCardsFragment.updateCard(null);
                break;
            case KEY_MULTI:
                multiCardsFragment.updateCard(null);
                break;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        restorePurchases();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, " on activity result => " + requestCode);
        // Request codes 56, 57 and 58 each clear showSplash, so onResumeFragments goes to the card
        // menu rather than the splash.
        switch (requestCode) {
            case 56:
                // back from the tutorial
                showSplash = false;
                Log.d(TAG, "onActivityResult " + "showSplashScreen="
                        + showSplash);

                if (intent != null && intent.getBooleanExtra(SumsActivity
                        .TUTORIAL_ACTIVITY_RC, false)) {

                }
                // Immersive mode is entered again on return from the tutorial.
                FullscreenHelper.enterImmersive(this);
                break;
            case 57:
                showSplash = false;
                Log.d(TAG, "onActivityResult " + "showSplashScreen="
                        + showSplash);

                break;
            case 58:
                // back from the settings
                showSplash = false;
                Log.d(TAG, "onActivityResult " + "showSplashScreen="
                        + showSplash);

                if (intent != null && intent.getBooleanExtra(SumsActivity
                        .SETTINGS_CHANGE_THEME, false)) {
                    // recreate() rebuilds the activity, so onCreate applies the theme style again.
                    // onRestoreInstanceState restores showSplash before onResumeFragments picks
                    // the screen.
                    recreate();
                }

                break;
            case RC_SELECT_PLAYERS:
                handleSelectPlayersResult(resultCode, intent);
                break;
            case RC_INVITATION_INBOX:
                handleInvitationInboxResult(resultCode, intent);
                break;
            case RC_WAITING_ROOM:
                // The game goes on only with exactly two connected participants; with fewer, the
                // room is left. For example, one of two connected leads to leaving.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    if (participants != null) {
                        int count = 0;
                        for (Participant p : participants) {
                            if (p.isConnectedToRoom()) {
                                count = count + 1;
                            }
                        }
                        if (count == 2) {
                            dismissSyncDialog();
                        } else {
                            // not enough players connected: leave the room
                            if (roomId != null) {
                                // The leave here passes a null listener, so no onLeftRoom follows,
                                // unlike in leaveRoom.
                                Games.RealTimeMultiplayer.leave(getApiClient(), null, roomId);
                                FullscreenHelper.exitImmersive(this);
                                roomId = null;
                            }
                        }
                    }
                } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player want to leave the room.
                    setGameMode(null);
                    // Leaving from the waiting room clears the mode first, then leaves and resets
                    // the screen.
                    leaveRoom();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    setGameMode(null);

                    // waiting room dismissed: leave the room
                    leaveRoom();
                }
                break;
            default:
                // Other codes, including the leaderboards' request code 1, go to the billing
                // processor first; only results it does not handle reach the base class.
                if (!billing.handleActivityResult(requestCode, resultCode, intent)) {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // During a game, back pauses a running game. When the game is not running, the task moves
        // to the background instead of finishing.
        if (screenState == SCREEN_GAME) {

            if (gameFragment.getGame().isRunning()) {
                gameFragment.getGame().pauseGame(true, true);

            } else {
                moveTaskToBack(true);
            }

        } else if (screenState == SCREEN_WAITING_ROOM) {
            // leave the room while connecting to it
            leaveRoom();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Back closes an open drawer before it falls back to the default behavior, which
            // finishes the activity.
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.sign_in_button) {
            // The button is disabled until the sign-in attempt resolves.
            signingIn = isSignedIn();
            signInPending = true;
            disableSignInButton();
            beginUserInitiatedSignIn();
        } else if (id == R.id.leaderboard_classic_button) {
            // Each leaderboard opens only when checkOnlineReady passes, using that mode's handler
            // for the id and request code 1.
            if (checkOnlineReady())
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.CLASSIC.getHandler().getLeaderboardId(this)), 1);
        } else if (id == R.id.leaderboard_large_button) {

            if (checkOnlineReady())
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.LARGE.getHandler().getLeaderboardId(this)), 1);
        } else if (id == R.id.leaderboard_extra_large_button) {

            if (checkOnlineReady())
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.EXTRA_LARGE.getHandler().getLeaderboardId(this)), 1);
        } else if (id == R.id.leaderboard_timeattack_button) {

            if (checkOnlineReady()) {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.TIME_ATTACK.getHandler().getLeaderboardId(this)), 1);
            }
        } else if (id == R.id.leaderboard_survival_button) {

            if (checkOnlineReady())
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.SURVIVAL.getHandler().getLeaderboardId(this)), 1);
        } else if (id == R.id.leaderboard_complet_button) {

            if (checkOnlineReady())
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.COMPLET.getHandler().getLeaderboardId(this)), 1);
        } else if (id == R.id.leaderboard_substract_button) {

            if (checkOnlineReady())
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), ModeKind.SUBSTRACT.getHandler().getLeaderboardId(this)), 1);
        } else if (id == R.id.start_classic_button) {
            // Single-player modes start at once, with no sign-in check.
            startGameMode(ModeKind.CLASSIC);
        } else if (id == R.id.start_multi_classic_quick_game_button) {

            // Both multiplayer entries need a network and a signed-in user. Quick game
            // auto-matches one opponent, while invite opens the opponent picker.
            if (checkOnlineReady()) {
                gameType = ModeKind.MULTI_CLASSIC;
                startQuickGame();
            }
        } else if (id == R.id.start_multi_classic_invite_button) {

            if (checkOnlineReady()) {
                gameType = ModeKind.MULTI_CLASSIC;
                showOpponentPicker();
            }
        } else if (id == R.id.start_substract_button) {
            startGameMode(ModeKind.SUBSTRACT);
        } else if (id == R.id.start_complet_button) {
            startGameMode(ModeKind.COMPLET);
        } else if (id == R.id.waiting_room_cancel || id == R.id.invite_waiting_room_cancel) {
            cancelWaitingRoom();
        } else if (id == R.id.start_timeattack_button) {
            startGameMode(ModeKind.TIME_ATTACK);
        } else if (id == R.id.start_survival_button) {
            startGameMode(ModeKind.SURVIVAL);
        } else if (id == R.id.start_large_button) {
            startGameMode(ModeKind.LARGE);
        } else if (id == R.id.start_extra_large_button) {
            startGameMode(ModeKind.EXTRA_LARGE);
        } else if (id == R.id.buy_premium_pack_button) {
            buyPremiumPack();
        } else if (id == R.id.action_bar_pause_button) {
            // The toolbar pause works like back during a running game.
            getGameBoard().pauseGame(true, true);
        } else if (id == R.id.action_bar_stop_button) {
            // Stop reports an abandon with true, while onStop passes false for a multiplayer game
            // abandoned by leaving.
            gameFragment.notifyAbandon(true);
        }
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        // get room ID, participants and my ID:
        roomId = room.getRoomId();
        participants = room.getParticipants();
        myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));

        // print out the room infos (for debug purposes)
        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myParticipantId);

        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //first, start services and init managers
        GamePreferences.getInstance().setContext(this);
        ThemeManager.getInstance().initialize(this);
        setTheme(ThemeManager.getInstance().getCurrentThemeStyle());

        setRequestedClients(GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS | GameHelper.CLIENT_SNAPSHOT);
        enableDebugLog(true);

        // The MessageManager is created before the base class onCreate runs, so it already exists
        // when room configs are built.
        messageListener = new MessageManager(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sums);

        connectivityReceiver = new ConnectivityReceiver();

        //set full screen if needed
        FullscreenHelper.setFullscreen(this, GamePreferences.getInstance().getSharedPreferences().getBoolean(getResources().getString(R.string.preferences_fullscreen_key), false));

        //instantiate toolbar
        toolbar = (SumsToolbar) findViewById(R.id.toolbar);
        toolbar.attachActivity(this);

        toolbar
                .setOnClickListener(this);

        setSupportActionBar(toolbar);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // creating the navigation drawer requires a toggle
        drawerToggle = new SumsDrawerToggle(this, this ,drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        //if the drawer has a toolbar, we want to add the back button
        setupNavigationButton();


        //create the menu
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this,
                this));

        // 'sign in' button
        headerView = navigationView.getHeaderView(0);
        headerView.findViewById(R.id.sign_in_button).setOnClickListener(this);

        //get the mode key items
        modeMenuItems = new MenuItem[3];
        modeMenuItems[KEY_STANDARD] =
                navigationView.getMenu().
                        findItem(R.id.standard);
        modeMenuItems[KEY_TIME] =
                navigationView.getMenu().
                        findItem(R.id.time_oriented);
        modeMenuItems[KEY_MULTI] =
                navigationView.getMenu().
                        findItem(R.id.multiplayer);

        // update insets styles
        SystemBarTintManager insets = FullscreenHelper.enterImmersive(this);
        // When a tint manager is returned, the content is padded by the system bar insets and
        // clipToPadding is turned off, so it can still draw under the bars.
        if (insets != null) {
            SystemBarTintManager.SystemBarConfig systemBars = insets.getConfig();
            RelativeLayout container = (RelativeLayout) findViewById(R.id.sums_panel);
            container.setPadding(0, systemBars.getPixelInsetTop(false),
                    systemBars.getPixelInsetRight(), systemBars.getPixelInsetBottom());
            container.setClipToPadding(false);
        }

        //create the rate helper
        a.a.a.d theme = ThemeManager.getInstance().isDarkTheme() ? a.a.a.d.LIGHT : a.a.a.d.DARK;

        rateHelper = a.a.a.a_2.a(this)
                .a((View) findViewById(R.id.frame))
                .a(R.string.rate_app)
                .b(20)
                .a(a.a.a.e.INCREMENTAL)
                .a(theme)
                .a(new IdleCallback(this));

        setTitle("");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // AdClosedListener receives the activity.
        interstitialAd.setAdListener(new AdClosedListener(this));

        adsSetup = true;

        //init the bills services
        billing = new BillingProcessor(this, billingKey, this);

        showWelcome = GamePreferences.getInstance().isTipOfTheDayEnabled();

        //music volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //create the suitable fragments
        gameFragment = new GameFragment();

        //all fragments are instantiated here
        menuFragment = new MenuFragment();
        waitingRoomFragment = new WaitingRoomFragment();
        standardCardsFragment = new CardsFragment();
        standardCardsFragment.setActivity(this);
        Bundle data = new Bundle();
        // The three CardsFragment instances share one class and differ only by the "layoutid"
        // argument.
        data.putInt("layoutid", R.layout.gamecards_list_standard);
        standardCardsFragment.setArguments(data);
        timeCardsFragment = new CardsFragment();
        timeCardsFragment.setActivity(this);
        Bundle timeData = new Bundle();
        timeData.putInt("layoutid", R.layout.gamecards_list_time);
        timeCardsFragment.setArguments(timeData);
        multiCardsFragment = new CardsFragment();
        multiCardsFragment.setActivity(this);
        Bundle multiData = new Bundle();
        multiData.putInt("layoutid", R.layout.gamecards_list_multi);
        multiCardsFragment.setArguments(multiData);

        // Any room marker is cleared, so the first resume shows the board or the menu, never the
        // waiting screen.
        roomPending = false;

        Log.d(TAG, "oncreate " + "showSplashScreen="
                + showSplash);

        // A fresh start shows the splash and sign-in screen; with showSplash false it goes
        // straight to the card menu.
        if (showSplash) {
            showMainMenuFragment();
        } else {

            showGameMenu(false);

        }

        //start the init task
        final Handler handler = new Handler();
        // The same handler runs GameInitTask and, one second later, the pending check.
        new GameInitTask(this, handler).
                execute();

        //schedule a delayed checkup
        scheduleDelayedTask(handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu; the toolbar's buttons come from its layout.
        return true;
    }

    @Override
    public void onDestroy() {
        // The billing processor is released before the activity is destroyed.
        if (billing != null) {
            billing.release();
        }
        // A known room is left, which also resets the mode and the screen.
        if (roomId != null) {
            leaveRoom();
        }

        super.onDestroy();
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "ondisconnectedfromroom");
        // A running game is lost with OTHER_DISCONNECTED. A board that is neither lost nor won
        // leaves the room, and a finished board keeps its screen.
        if (getGameBoard() != null) {
            if (getGameBoard().isRunning()) {
                getGameBoard().loseGame(LeaveReason.OTHER_DISCONNECTED, true);
            } else if (!getGameBoard().isLost() && !getGameBoard().isWon()) {
                leaveRoom();
            }
        } else {
            leaveRoom();
        }
        // roomId is dropped in every branch, so a later leaveRoom does not try to leave again.
        roomId = null;
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {

        // A busy board (running, paused or initialized) declines every new invitation
        // automatically.
        if (getGameBoard() != null
                && (getGameBoard().isRunning() || getGameBoard().isPaused() || getGameBoard().isInitialized())) {
            declineInvitation(invitation);
        } else {
            // We got an invitation to play a game! So, store it in
            // pendingInvitationId and show the popup on the screen.
            pendingInvitationId = invitation.getInvitationId();
            // The id is kept so that setPendingInvitation or onInvitationRemoved can act on it.
            InviteDialog.getInstance().show(this, invitation);
        }
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        // Only the invitation currently pending is forgotten; other ids are ignored.
        if (pendingInvitationId != null && pendingInvitationId.equals(invitationId)) {
            pendingInvitationId = null;
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // Only failures are handled here; a successful join waits for the room callbacks.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            resetRoomUi();
            showRoomError(R.string.multiplayer_player_cannot_join);
            return;
        }

    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        // Called after leaveRoom's leave, which passes this activity as listener.
        dismissSyncDialog();
    }

    /**
     * Peer-to-peer events are ignored; the participant list comes from the room-level callbacks.
     */
    @Override
    public void onP2PConnected(String participantId) {
    }

    @Override
    public void onP2PDisconnected(String participantId) {
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered only when registered, as unregisterReceiver throws for a
        // receiver that is not registered.
        if (receiversRegistered) {
            unregisterReceiver(connectivityReceiver);
            receiversRegistered = false;
        }
        // Pairs with the registration in onSignInSucceeded.
        if (isSignedIn()) {
            Games.Invitations.unregisterInvitationListener(getGameHelper().getApiClient());
        }

        super.onPause();
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        Log.d(TAG, " On Peer Declined ");
        // A declined invite leaves the room, which resets the mode and screen, and then shows the
        // message.
        leaveRoom();

        MessageDialog.showMessageById(-1, R.string.invite_declined,
                R.string.ok, this);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        refreshParticipants(room);
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        refreshParticipants(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // During a running game a peer leaving counts as a win by abandon; the participant list is
        // refreshed afterwards in every case.
        if (getGameBoard() != null && getGameBoard().isRunning()) {
            getGameBoard().onWon(LeaveReason.OTHER_ABANDON);
        }
        refreshParticipants(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        refreshParticipants(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        Log.d(TAG, " onPeersDisconnected ");
        // During a running game this ends it as a win and skips the refresh; otherwise the
        // participant list is refreshed.
        if (getGameBoard() != null && getGameBoard().isRunning()) {
            getGameBoard().onWon(LeaveReason.OTHER_DISCONNECTED);
        } else {
            refreshParticipants(room);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The profile saved under CONFIGURATION replaces the holder's profile before the sign-in
        // path reruns.
        HighscoreKeys config =
                (HighscoreKeys) savedInstanceState.getSerializable("CONFIGURATION");

        ProfileHolder.getInstance().setProfile(config);
        if (isOnlineAndConnected()) {
            onSignInSucceeded();
        }
        Log.d(TAG, "onRestoreInstanceState " + "showSplashScreen="
                + showSplash);

        // Restored after onCreate has already chosen its first screen, in time for
        // onResumeFragments.
        showSplash = savedInstanceState.getBoolean(SPLASHSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();


        if (isSignedIn()) {
            // Registered only while signed in.
            registerNetworkReceivers();
        }
        invalidateOptionsMenu();
        // The drawer checks are rebuilt from selectedMode, and showGameMenu later reads them.
        modeMenuItems[KEY_STANDARD].setChecked(selectedMode ==
                KEY_STANDARD);
        modeMenuItems[KEY_TIME].setChecked(selectedMode == KEY_TIME);
        modeMenuItems[KEY_MULTI].setChecked(selectedMode == KEY_MULTI);

        // On a card screen the sign-in UI is refreshed to match the client, through
        // onSignInSucceeded or onSignInFailed.
        if (isSignedInScreen()) {
            if (getGameBoard() == null
                    || !(getGameBoard().isRunning() || getGameBoard().isPaused())) {
                rateHelper.a();
            }
            if (isSignedIn()) {
                onSignInSucceeded();
            } else {
                onSignInFailed();
            }
        }
        // The header is refreshed only when the drawer is open and the user is signed in.
        if (isSignedIn() && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            updateSignedInProfile();
        }


    }

    @Override
    public void onRoomAutoMatching(Room room) {
        refreshParticipants(room);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        // A failure resets the screen and shows an error; on success the waiting fragment shows
        // its initializing state before the participants are refreshed.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            resetRoomUi();
            showRoomError(R.string.multiplayer_player_cannot_connect);
        } else {
            //update the waiting room
            waitingRoomFragment.showInitializing();

            //update the participants
            refreshParticipants(room);
        }
    }

    @Override
    public void onRoomConnecting(Room room) {
        refreshParticipants(room);
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // A failure resets the screen and shows an error; on success only roomId is stored, which
        // lets leaveRoom leave the room later.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            resetRoomUi();
            showRoomError(R.string.multiplayer_player_cannot_create);

        } else {
            // save room ID so we can leave cleanly before the game starts.
            roomId = room.getRoomId();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The profile and showSplash are saved under the same keys onRestoreInstanceState reads.
        outState.putSerializable("CONFIGURATION",
                ProfileHolder
                        .getInstance()
                        .getProfile());
        Log.d(TAG, "onSaveInstanceState " + "showSplashScreen="
                + showSplash);
        outState.putBoolean(SPLASHSCREEN, showSplash);
    }

    @Override
    public void onStart() {

        SharedPreferences prefs =
                GamePreferences.getInstance().getSharedPreferences();

        // On the sign-in screen the helper must not connect during super.onStart, because
        // onResumeFragments starts it there. Elsewhere the stored preference applies.
        if (screenState == SCREEN_SIGNIN) {
            getGameHelper().setConnectOnStart(false);
        } else {
            getGameHelper().setConnectOnStart(prefs.getBoolean(CONNEXION_ON_START, true));
        }

        super.onStart();

        // After the base start, the flag follows the stored preference again, whatever the screen.
        getGameHelper().setConnectOnStart(prefs.getBoolean(CONNEXION_ON_START, true));
    }

    @Override
    protected void onStop() {
        FullscreenHelper.exitImmersive(this);
        // A running multiplayer game is abandoned with false. Any multiplayer mode then leaves the
        // room and clears the mode, so a later resume shows the menu.
        if (gameFragment.getGame() != null && gameFragment.getGame().isRunning() && gameFragment.getGame().isMultiplayer()) {
            gameFragment.notifyAbandon(false);
        }
        if (currentGameMode != null && currentGameMode.isMulti()) {
            leaveRoom();
            setGameMode(null);
        }
        super.onStop();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Full screen is reapplied from the preference each time the window regains focus.
        if (hasFocus) {
            //set full screen if needed
            FullscreenHelper.setFullscreen(this, GamePreferences.getInstance().getSharedPreferences().getBoolean(getResources().getString(R.string.preferences_fullscreen_key), false));
        }

    }

    public void applyPremium() {
        // Enables the profile, which stops interstitials, and clears the card selection for the
        // current mode.
        ProfileHolder.getInstance().getProfile().setEnabled(true);
        clearCardSelection();
    }

    @Override
    public void onBillingInitialized() {
        // Billing is ready, so purchases may start and owned products are restored.
        iapReady = true;
        restorePurchases();
    }

    public void buyPremiumPack() {

        // Before onBillingInitialized has run, the purchase is refused with an error message.
        if (iapReady) {
            billing.purchase(this,
                    "premium_pack_1");
        } else {
            Log.e(TAG, " iap not initialized");
            showRoomError(R.string.no_iap_init);
        }
    }

    public void showInfoPopup() {
        FullscreenHelper.exitImmersive(this);
        // Immersive mode ends first; off the main thread, OverlayShowRunnable shows the dialog on
        // the UI thread.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            LostGameDialog dialog = LostGameDialog.getInstance();
            dialog.show(this);
        } else {
            runOnUiThread(new OverlayShowRunnable(this));
        }
    }

    public GameApp getGameBoard() {
        // Returns the fragment's current game. It can be null, which is why most callbacks test it
        // first.
        return gameFragment.getGame();
    }

    public SumsToolbar getToolbar() {
        return toolbar;
    }

    void startQuickGame() {

        //reset the rate helper
        if (rateEnabled)
            rateHelper.b();

        setGameMode(ModeKind.MULTI_CLASSIC);

        // auto-match criteria to invite one random automatch opponent.
        Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);

        // build the room config:
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setMessageReceivedListener(messageListener);
        roomConfigBuilder.setRoomStatusUpdateListener(this);
        roomConfigBuilder.setAutoMatchCriteria(am);
        RoomConfig roomConfig = roomConfigBuilder.build();

        // create room:
        Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
        // A NoOpponentRunnable is posted to run 60000 ms later.
        new Handler().
                postDelayed(
                        new NoOpponentRunnable(this), 60000);

        // go to the lobby screen
        showLobbyFragment();
    }


    public void leaveRoom() {
        Log.d(TAG, "Leaving room " + roomId);
        dismissSyncDialog();
        // This activity is passed as listener, so onLeftRoom follows. roomId is cleared, so a
        // second call only resets the screen.
        if (roomId != null) {
            Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
            roomId = null;
        }

        // resetRoomUi also clears the mode, so every leave ends the multiplayer session locally.
        resetRoomUi();

        FullscreenHelper.exitImmersive(this);

    }

    public void returnToMenu() {
        // Nothing happens while a card screen shows. From a game the menu returns and an
        // interstitial may follow; off the main thread, SumsRefreshTask is posted instead.
        if (!isSignedInScreen()) {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                showGameMenu(false);
                showInterstitial();
            } else {
                runOnUiThread(new SumsRefreshTask(this));
            }

        }
    }

    public ModeKind getGameMode() {
        return currentGameMode;
    }

    public boolean isHost() {
        return isHost;
    }

    /**
     * The same MessageManager that every room config in this class uses.
     */
    public MessageManager getMessageListener() {
        return messageListener;
    }

}
