/*
 * Shared behaviour of the menu cards that each launch one game mode. Subclasses supply the mode
 * handler and their start and leaderboard buttons. The base class wires those buttons, plus an
 * optional buy button, to the owning activity, applies fonts before each measure pass, and sets
 * button visibility from the profile's enabled flag. Clicks do nothing until setSumsActivity
 * attaches the activity. refreshState is the hook a subclass uses to resync its widgets with the
 * handler's stored state.
 */
package com.zalnolin.sums.view.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ProfileHolder;

public abstract class BaseGameCard extends CardView {

    /**
     * Null until setSumsActivity runs. It is also the click listener registered on the card's
     * buttons.
     */
    protected SumsActivity activity;

    public BaseGameCard(Context context) {
        super(context);
    }

    public BaseGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Resyncs the card's widgets with the current mode and profile state. An implementation may do
     * nothing.
     */
    public abstract void refreshState();

    /**
     * Shows the buy button only when the profile is not enabled, and the leaderboard and start
     * buttons only when it is. For example, an enabled profile gives buy GONE and leaderboard and
     * start VISIBLE. A card whose layout has no buy button keeps all its visibility untouched.
     */
    protected void applyGameMode(ModeKind modeKind) {
        final Button leaderboardButton = this.getLeaderboardButton();

        final View buyButton = this.findViewById(R.id.buy_premium_pack_button);
        if (buyButton != null) {
            buyButton.setVisibility(
                    ProfileHolder.getInstance().getProfile().isEnabled()
                            ? View.GONE : View.VISIBLE);
            // In this branch the leaderboard and start buttons are used without a null check, so
            // any layout holding the buy button must also hold both of them.
            leaderboardButton.setVisibility(
                    ProfileHolder.getInstance().getProfile().isEnabled()
                            ? View.VISIBLE : View.GONE);
            this.getStartButton().setVisibility(
                    ProfileHolder.getInstance().getProfile().isEnabled()
                            ? View.VISIBLE : View.GONE);
        }
    }

    public abstract GameMode getGameMode();

    public abstract Button getLeaderboardButton();

    public abstract Button getStartButton();

    public SumsActivity getSumsActivity() {
        return this.activity;
    }

    /**
     * Fonts are set before super.onMeasure so that text measured in this pass already uses them,
     * and they are reapplied on every measure pass. The start and leaderboard buttons may be
     * absent, but the explanation and title views are looked up unconditionally and must be in
     * every card layout.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        final Button startButton = this.getStartButton();
        final Button leaderboardButton = this.getLeaderboardButton();

        if (startButton != null) {
            startButton.setTypeface(
                    FontManager
                            .getInstance().getTypeface(
                            FontFamily.ROBOTO, FontStyle.MEDIUM
                    )
            );
        }

        if (leaderboardButton != null) {
            leaderboardButton.setTypeface(
                    FontManager
                            .getInstance().getTypeface(
                            FontFamily.ROBOTO, FontStyle.MEDIUM
                    )
            );
        }

        TextView tv = (TextView) findViewById(R.id.game_explanation);
        tv.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO_CONDENSED, FontStyle.ITALIC));

        tv = (TextView) findViewById(R.id.card_title);
        tv.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.REGULAR));

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Stores the activity and registers it as click listener on whichever of the start,
     * leaderboard and buy buttons are found by id at call time. Call it only after the card's
     * children exist, or no button gets wired.
     */
    public void setSumsActivity(SumsActivity activity) {
        this.activity = activity;

        final Button startButton = this.getStartButton();
        final Button leaderboardButton = this.getLeaderboardButton();
        final View buyButton = this.findViewById(R.id.buy_premium_pack_button);

        if (startButton != null) {
            startButton.setOnClickListener(activity);
        }
        if (leaderboardButton != null) {
            leaderboardButton.setOnClickListener(activity);
        }
        if (buyButton != null) {
            buyButton.setOnClickListener(activity);
        }
    }

}
