/*
 * Wraps a GoogleApiClient that signs a GameActivity in to Play Games. The constructor picks the
 * APIs and scopes from the client bits and builds the client once. onStart() and
 * beginUserInitiatedSignIn() connect it, and the connection callbacks record any error and
 * invitation before calling notifyListener(), which tells the activity about success or failure.
 * mConnectOnStart is shared state: signOut() clears it, so the next onStart() reports a failure
 * instead of connecting, and beginUserInitiatedSignIn() sets it again.
 */
package com.zalnolin.sums.view.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.plus.Plus;

/**
 * Signs the player in to Play Games for a GameActivity: builds the API client from the requested
 * clients, connects it on start when asked to, and reports the result to the activity.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = "GameHelper";

    /**
     * Client bits for setRequestedClients(). The snapshots are served by the games API.
     */
    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS = 0x02;
    public static final int CLIENT_SNAPSHOT = 0x08;

    private final GameActivity mActivity;
    private final GoogleApiClient mGoogleApiClient;
    /**
     * Bound to the main looper, so posted results run on the UI thread after the current onStart()
     * call has returned.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Whether onStart() connects the client.
     */
    private boolean mConnectOnStart = true;

    /**
     * The failed connection of the last sign-in, null when it did not fail.
     */
    private ConnectionResult mSignInError = null;

    /**
     * The invitation the game was started with, if any.
     */
    private Invitation mInvitation = null;

    private boolean mDebugLog = false;

    public GameHelper(GameActivity activity, int clientsToUse) {
        mActivity = activity;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
        // Snapshots need the games API, so either bit adds it. For example, 0x0A (CLIENT_PLUS |
        // CLIENT_SNAPSHOT) adds both the games and the Plus APIs and their scopes.
        if ((clientsToUse & (CLIENT_GAMES | CLIENT_SNAPSHOT)) != 0) {
            builder.addApi(Games.API);
            builder.addScope(Games.SCOPE_GAMES);
        }
        if ((clientsToUse & CLIENT_PLUS) != 0) {
            builder.addApi(Plus.API);
            builder.addScope(Plus.SCOPE_PLUS_LOGIN);
        }
        mGoogleApiClient = builder.build();
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    void debugLog(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public void setConnectOnStart(boolean connectOnStart) {
        debugLog("Connect on start: " + connectOnStart);
        mConnectOnStart = connectOnStart;
    }

    /**
     * Connects the client when connect-on-start is set. Otherwise the sign-in is reported as
     * failed.
     */
    public void onStart(Activity activity) {
        if (mConnectOnStart) {
            // Skips a second connect() while a connection is up or in progress, because the
            // callbacks of that connection will report the result.
            if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                debugLog("Connecting client.");
                mGoogleApiClient.connect();
            }
        } else {
            debugLog("Not connecting on start: reporting a sign-in failure.");
            // Posted rather than called directly, so the activity hears about the failure only
            // after its own onStart() has finished.
            mHandler.post(new SignInResultRunnable(false));
        }
    }

    /**
     * Starts a sign-in asked for by the player.
     */
    public void beginUserInitiatedSignIn() {
        // When already connected, success is reported at once on the calling thread. While a
        // connection is in progress, nothing happens and the pending callback reports the result.
        if (mGoogleApiClient.isConnected()) {
            notifyListener(true);
        } else if (!mGoogleApiClient.isConnecting()) {
            // Clears the old error so that hasSignInError() reflects only this attempt, and turns
            // connect-on-start back on after an earlier signOut().
            mSignInError = null;
            mConnectOnStart = true;
            mGoogleApiClient.connect();
        }
    }

    /**
     * Signs out: the client is disconnected and not connected on the next start.
     */
    public void signOut() {
        mConnectOnStart = false;
        if (mGoogleApiClient.isConnected()) {
            debugLog("Signing out.");
            // When the client is not connected, nothing is disconnected, but the flag cleared
            // above still stops the next automatic connect.
            mGoogleApiClient.disconnect();
        }
    }

    public boolean hasSignInError() {
        return mSignInError != null;
    }

    public Invitation getInvitation() {
        return mInvitation;
    }

    public String getInvitationId() {
        return mInvitation != null ? mInvitation.getInvitationId() : null;
    }

    public void clearInvitation() {
        mInvitation = null;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected");
        if (connectionHint != null) {
            Invitation invitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
            // An invitation without an id is ignored, and a hint without an invitation keeps any
            // invitation stored earlier.
            if (invitation != null && invitation.getInvitationId() != null) {
                debugLog("Invitation in the connection hint: " + invitation.getInvitationId());
                mInvitation = invitation;
            }
        }
        mSignInError = null;
        notifyListener(true);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        debugLog("onConnectionSuspended, cause " + cause);
        // A suspension is reported to the activity as a failed sign-in, and the stored error stays
        // as it was.
        notifyListener(false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed, error " + result.getErrorCode());
        // A cancelled sign-in is the player's choice, not an error.
        if (result.getErrorCode() != ConnectionResult.CANCELED) {
            // A CANCELED result leaves mSignInError untouched, so an earlier error still shows in
            // hasSignInError().
            mSignInError = result;
        }
        notifyListener(false);
    }

    /**
     * Calls the activity synchronously, on whichever thread delivered the result.
     */
    void notifyListener(boolean success) {
        debugLog("Sign-in " + (success ? "succeeded" : "failed"));
        if (success) {
            mActivity.onSignInSucceeded();
        } else {
            mActivity.onSignInFailed();
        }
    }

    /**
     * Reports a sign-in result to the activity from the main looper.
     */
    class SignInResultRunnable implements Runnable {
        final boolean success;

        SignInResultRunnable(boolean success) {
            this.success = success;
        }

        @Override
        public void run() {
            notifyListener(success);
        }
    }
}
