/*
 * Base activity that creates one GameHelper on first use, from the requested client bits and the
 * debug flag. It forwards onStart() to the helper so the helper can connect, and it routes
 * sign-in, sign-out and client queries through the helper. The helper reports back through
 * onSignInSucceeded() or onSignInFailed() on this activity. The client bits must be set before the
 * helper exists, because they are read only once, when the helper is built.
 */
package com.zalnolin.sums.view.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base activity of the games that sign in to Play Games. It owns the GameHelper, passes it the
 * lifecycle and hears the sign-in result through onSignInSucceeded() and onSignInFailed().
 */
public abstract class GameActivity extends AppCompatActivity {

    /**
     * The sign-in helper, made in onCreate() or on first use.
     */
    protected GameHelper mHelper;

    /**
     * The clients to connect to (GameHelper.CLIENT_* bits).
     */
    protected int mRequestedClients = GameHelper.CLIENT_GAMES;

    protected boolean mDebugLog = false;

    /**
     * Sets the clients to connect to. Must be called before onCreate().
     */
    public void setRequestedClients(int requestedClients) {
        // Has no effect once the helper exists, since getGameHelper() reads the client bits only
        // when it first builds the helper.
        mRequestedClients = requestedClients;
    }

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGameHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the field directly, so it relies on onCreate() having built the helper already.
        mHelper.onStart(this);
    }

    public GoogleApiClient getApiClient() {
        return getGameHelper().getApiClient();
    }

    public boolean isSignedIn() {
        return getGameHelper().isSignedIn();
    }

    public void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    public void signOutFromGames() {
        getGameHelper().signOut();
    }

    public void enableDebugLog(boolean enabled) {
        // Stored in the field so that a helper built later starts with the same setting.
        mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    /**
     * Called when the sign-in failed, was cancelled or did not start.
     */
    public abstract void onSignInFailed();

    /**
     * Called when the player is signed in.
     */
    public abstract void onSignInSucceeded();
}
