/*
 * Menu card for the large mode, with no difficulty spinner. Refreshing only reapplies the base
 * card's profile-gated button visibility, using buttons found by their large-mode ids.
 */
package com.zalnolin.sums.view.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalnolin.sums.R;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;

public class LargeGameCard extends BaseGameCard {

    public LargeGameCard(Context context) {
        super(context);
    }

    public LargeGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the view id the card is found under, not a layout resource.
     */
    public static int getLayoutId() {
        return R.id.large_card;
    }

    /**
     * Has no spinner to sync, so only the base visibility rule runs.
     */
    @Override
    public void refreshState() {
        this.applyGameMode(ModeKind.LARGE);
    }

    @Override
    public GameMode getGameMode() {
        return ModeKind.LARGE.getHandler();
    }

    /**
     * Returns null if the layout lacks this button.
     */
    @Override
    public Button getLeaderboardButton() {
        final View button = this.findViewById(R.id.leaderboard_large_button);
        return button == null ? null : (Button) button;
    }

    @Override
    public Button getStartButton() {
        final View button = this.findViewById(R.id.start_large_button);
        return button == null ? null : (Button) button;
    }
}
