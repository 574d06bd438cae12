/*
 * Base for the multiplayer tests: each test starts signed in on the multiplayer cards, and helpers
 * open a quick game, let an opponent join, feed it bytes and read back what the app sent into the
 * room. Participant ids are compared to choose the host, so the opponent's player id decides who
 * hosts. Every helper advances the clock with idle after acting, so posted work and timers run
 * before the next step.
 */
package com.zalnolin.sums;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.game.GameApp;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.zalnolin.sums.SumsLauncher.idle;

/**
 * Shared steps of the multiplayer tests: the player signed in on the multiplayer cards, the room stand-in
 * playing the opponent. MessageManager's resend clock (System.currentTimeMillis) follows Robolectric's clock.
 */
@Config(instrumentedPackages = "com.zalnolin.sums.core.multiplayer")
abstract class MultiplayerHarness {

    ActivityController<SumsActivity> controller;
    SumsActivity activity;
    String room;

    @Before
    public void signInOnMultiplayerCards() {
        // Clears Play Games state from the previous test before launching.
        Games.reset();
        controller = SumsLauncher.launch();
        activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        nav.getHeaderView(0).findViewById(R.id.sign_in_button).performClick();
        idle(500);
        nav.getMenu().performIdentifierAction(R.id.multiplayer, 0);
        idle(500);
    }

    Fragment current() {
        return SumsLauncher.currentFragment(activity);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    GameApp game() {
        return activity.getGameBoard();
    }

    /** Quick game that the opponent joins; returns the opponent's participant id. */
    String startGame(String opponentPlayerId) {
        click(R.id.start_multi_classic_quick_game_button);
        room = RealTimeMultiplayer.getCurrentRoomId();
        // The opponent joining fires the room callbacks that open the game; 300 ms lets them run.
        String opponent = RealTimeMultiplayer.addParticipant(room, opponentPlayerId, "Opponent");
        idle(300);
        return opponent;
    }

    /** The local player hosts ("p_local_player" sorts before "p_zed"); the board is acknowledged and running. */
    String hostRunning() {
        String zed = startGame("zed");
        // Acknowledges the board as participant index 1, then waits three seconds so the round is
        // running.
        deliver(zed, 'A', 'W', 1);
        idle(3000);
        return zed;
    }

    void deliver(String from, int... bytes) {
        // Each int is cast to a byte, so -1 stays -1 and values above 127 wrap to negatives.
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        RealTimeMultiplayer.deliverMessage(room, from, data);
        // 20 ms lets the app handle the message and send any acknowledgement before the test
        // checks.
        idle(20);
    }

    /** The messages of one type sent into the room. */
    List<byte[]> sent(char type) {
        List<byte[]> list = new ArrayList<byte[]>();
        for (RealTimeMultiplayer.SentMessage m : RealTimeMultiplayer.getSentMessages(room)) {
            // Filters on the first byte, the message type, keeping the order the messages were
            // sent in.
            if (m.data[0] == type) {
                list.add(m.data);
            }
        }
        return list;
    }

    /** The multiplayer won and lost counts. */
    static void assertScores(long won, long lost) {
        org.junit.Assert.assertArrayEquals(new long[]{won, lost}, ModeKind.MULTI_CLASSIC.getHandler().getScores());
    }

    String text(int id) {
        return activity.getString(id);
    }
}
