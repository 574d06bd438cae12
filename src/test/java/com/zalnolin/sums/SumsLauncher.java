/*
 * Gives the other tests shared helpers for starting SumsActivity and advancing its clock, plus a
 * main test that prints the opened screen. launch makes the billing bind fail, builds the
 * activity, then steps the looper in 100 ms slices until the frame holds a CardsFragment; start
 * just unwraps its controller. idle is how every test advances Robolectric's main looper, and
 * dialogMessage and currentFragment read state back. main walks the cards, the drawer menu and the
 * drawer header and prints each.
 */
package com.zalnolin.sums;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolin.sums.view.cards.BaseGameCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: Robolectric plays the device. It builds the real SumsActivity, runs its main
 * looper until showMainIfReady() has opened the main menu, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SumsLauncher {

    /** Starts SumsActivity and runs its looper until the main menu is open (or 30 s of clock). */
    static SumsActivity start() {
        return launch().get();
    }

    /** The same start, giving the activity's controller. */
    static ActivityController<SumsActivity> launch() {
        // The host has no Play Store: as on such a device, the billing service binds to nothing.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        ActivityController<SumsActivity> controller = Robolectric.buildActivity(SumsActivity.class).setup();
        SumsActivity activity = controller.get();
        // Up to 300 slices of 100 ms makes the 30 s limit. If the menu never appears, the loop
        // just ends and the controller is still returned, leaving the failure to the caller's
        // checks.
        for (int i = 0; i < 300 && !(currentFragment(activity) instanceof com.zalnolin.sums.view.scores.CardsFragment); i++) {
            idle(100);
        }
        return controller;
    }

    /** The message of the dialog on screen, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can be an older dialog that has since been dismissed, so one that is not
        // showing also gives null.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The app's own message id is tried first, then the platform id used by AlertDialog. If
        // neither is found, the result is null.
        TextView message = dialog.findViewById(R.id.message);
        if (message == null) {
            message = dialog.findViewById(android.R.id.message);
        }
        return message == null ? null : message.getText().toString();
    }

    /** Runs the main looper for this much of Robolectric's clock. */
    static void idle(long millis) {
        // Runs the main looper's tasks whose time falls within this span, advancing Robolectric's
        // clock by it.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static Fragment currentFragment(SumsActivity activity) {
        // Reads the support fragment manager, not the framework one; launch polls this for
        // CardsFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void main() {
        SumsActivity activity = start();
        System.out.println("== Sums on screen");
        System.out.println("fragment: " + currentFragment(activity).getClass().getSimpleName());
        System.out.println("toolbar title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        printCards(currentFragment(activity).getView(), "");
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        Menu menu = nav.getMenu();
        System.out.println("drawer:");
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("  " + item.getTitle() + (item.isChecked() ? " [checked]" : "")
                    + (item.isVisible() ? "" : " (hidden)"));
        }
        View header = nav.getHeaderView(0);
        System.out.println("header: sign-in button " + visibility(header.findViewById(R.id.sign_in_button))
                + ", signed-in layout " + visibility(header.findViewById(R.id.signed_in_layout)) + ", player " + ((TextView) header.findViewById(R.id.player_name)).getText());
    }

    private static String visibility(View v) {
        return v.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    private static void printCards(View view, String indent) {
        // A card prints its title and indents the buttons under it. The new indent is passed only
        // to that card's children, so a button outside any card prints flush left. Buttons that
        // are not shown are skipped.
        if (view instanceof BaseGameCard) {
            System.out.println("card: " + ((TextView) view.findViewById(R.id.card_title)).getText());
            indent = "  ";
        } else if (view instanceof Button && view.isShown()) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printCards(group.getChildAt(i), indent);
            }
        }
    }
}
