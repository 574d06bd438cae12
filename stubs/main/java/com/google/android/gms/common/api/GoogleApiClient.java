// Stand-in for Google Play services' GoogleApiClient (not served by any registry):
// the connection to the Play services that the sign-in helper builds and connects. There is no
// account screen: connect() succeeds for the player set in Games.setCurrentPlayer, unless a test
// made the next connection fail. Callbacks are posted on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /**
         * Ignores the API, as addScope ignores the scope: every client connects the same way,
         * unlike the real builder, which requests them.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    /** Error code of the next connection to fail, or SUCCESS. */
    private static int nextConnectionError = ConnectionResult.SUCCESS;

    /**
     * Test hook: the next connect() of any client fails with this error code
     * (ConnectionResult.CANCELED for a sign-in the player cancelled).
     */
    public static synchronized void failNextConnection(int errorCode) {
        nextConnectionError = errorCode;
    }

    private static synchronized int takeNextConnectionError() {
        int error = nextConnectionError;
        nextConnectionError = ConnectionResult.SUCCESS;
        return error;
    }

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(Builder builder) {
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final int error = takeNextConnectionError();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    // disconnected before the connection completed
                    return;
                }
                connecting = false;
                if (error == ConnectionResult.SUCCESS) {
                    connected = true;
                    // The connection hint is always null here; the real client can pass a Bundle,
                    // such as one holding an invitation under Multiplayer.EXTRA_INVITATION.
                    callbacks.onConnected(null);
                } else {
                    failedListener.onConnectionFailed(new ConnectionResult(error));
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
