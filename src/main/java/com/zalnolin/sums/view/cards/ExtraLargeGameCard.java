/*
 * Menu card for the extra-large mode, with no difficulty spinner. Its state refresh is only the
 * base card's profile-gated visibility of the buy, start and leaderboard buttons, which are found
 * by their extra-large ids.
 */
package com.zalnolin.sums.view.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalnolin.sums.R;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;

public class ExtraLargeGameCard extends BaseGameCard {

    public ExtraLargeGameCard(Context context) {
        super(context);
    }

    public ExtraLargeGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraLargeGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the view id the card is found under, not a layout resource.
     */
    public static int getLayoutId() {
        return R.id.extra_large_card;
    }

    /**
     * Has no spinner to sync, so refreshing only reapplies the base button visibility.
     */
    @Override
    public void refreshState() {
        this.applyGameMode(ModeKind.EXTRA_LARGE);
    }

    @Override
    public GameMode getGameMode() {
        return ModeKind.EXTRA_LARGE.getHandler();
    }

    /**
     * Returns null if the layout lacks this button.
     */
    @Override
    public Button getLeaderboardButton() {
        final View button = this.findViewById(R.id.leaderboard_extra_large_button);
        return button == null ? null : (Button) button;
    }

    @Override
    public Button getStartButton() {
        final View button = this.findViewById(R.id.start_extra_large_button);
        return button == null ? null : (Button) button;
    }
}
