/*
 * Menu card for the multiplayer classic mode. It offers a quick-game button and an invite button
 * but no leaderboard. Its refreshState does nothing, so no profile-gated visibility is ever
 * applied to it.
 */
package com.zalnolin.sums.view.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;

public class MultiClassicGameCard extends BaseGameCard {

    public MultiClassicGameCard(Context context) {
        super(context);
    }

    public MultiClassicGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiClassicGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the view id the card is found under, not a layout resource.
     */
    public static int getLayoutId() {
        return R.id.multi_classic_card;
    }

    @Override
    public void refreshState() {
    }

    @Override
    public GameMode getGameMode() {
        return ModeKind.MULTI_CLASSIC.getHandler();
    }

    /**
     * Always null, so the base class's null checks skip the leaderboard in both font setup and
     * click wiring.
     */
    @Override
    public Button getLeaderboardButton() {
        return null;
    }

    @Override
    public Button getStartButton() {
        final View button = this.findViewById(R.id.start_multi_classic_quick_game_button);
        return button == null ? null : (Button) button;
    }

    /**
     * Calls the base first, so the activity is stored and the quick-game button is wired. It then
     * also registers the activity on the invite button, which the layout is expected to contain.
     */
    @Override
    public void setSumsActivity(SumsActivity activity) {
        super.setSumsActivity(activity);
        ((Button) this.findViewById(R.id.start_multi_classic_invite_button)).setOnClickListener(activity);
    }

}
