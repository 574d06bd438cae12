// Stand-in for Google Play services' RealTimeMessageReceivedListener (not served by any registry):
// gets the messages delivered into the room it was configured for.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
