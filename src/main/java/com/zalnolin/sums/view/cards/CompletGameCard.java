/*
 * Menu card for the complet mode. It keeps the difficulty spinner in step with the handler's
 * level, and does not use applyGameMode. Instead it hides play only when isPremiumDifficulty flags
 * the current level and the profile is not enabled. All three button visibility decisions come
 * from that one condition.
 */
package com.zalnolin.sums.view.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;
import com.zalnolin.sums.services.ProfileHolder;
import com.zalnolin.sums.view.cards.utils.CompletDifficultySpinner;
import com.zalnolin.sums.view.cards.utils.DifficultyAdapter;

public class CompletGameCard extends BaseGameCard {

    public CompletGameCard(Context context) {
        super(context);
    }

    public CompletGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompletGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Every level except NORMALE is locked behind the premium pack
    private boolean isPremiumDifficulty() {
        // Any level value not listed falls to default and counts as unlocked.
        switch (this.getGameMode().getLevel()) {
            case DEBUTANT:
            case RAPIDE:
            case DIFFICILE:
            case TRES_DIFFICILE:
            case EXTREME:
                return true;
            case NORMALE:
            default:
                return false;
        }
    }

    /**
     * Returns the view id the card is found under, not a layout resource.
     */
    public static int getLayoutId() {
        return R.id.complet_card;
    }

    /**
     * Selects the spinner entry matching the localized label of the stored level, then sets the
     * buttons from one locked test: premium level and profile not enabled. RAPIDE with a profile
     * not enabled gives buy VISIBLE and leaderboard and start GONE. NORMALE, or any level with an
     * enabled profile, gives buy GONE and the other two VISIBLE.
     */
    @Override
    public void refreshState() {
        final CompletDifficultySpinner spinner = (CompletDifficultySpinner) this
                .findViewById(R.id.spinner_difficulty);

        final DifficultyAdapter adapter = (DifficultyAdapter) spinner.getAdapter();

        spinner.setSelection(adapter.getPosition(
                ModeKind.COMPLET.getHandler().getLevel().getLabel(getContext())));

        final Button leaderboardButton = this.getLeaderboardButton();

        final View buyButton = this.findViewById(R.id.buy_premium_pack_button);
        // Without a buy button in the layout, no visibility is changed here.
        if (buyButton != null) {
            buyButton.setVisibility(isPremiumDifficulty() && !ProfileHolder.getInstance().getProfile().isEnabled()
                    ? View.VISIBLE
                    : View.GONE);
            leaderboardButton.setVisibility(isPremiumDifficulty() && !ProfileHolder.getInstance().getProfile().isEnabled()
                    ? View.GONE
                    : View.VISIBLE);
            // This is the negation of the same locked test, by De Morgan. Within this block start
            // and leaderboard share visibility, and the buy button shows exactly when they are
            // hidden.
            this.getStartButton()
                    .setVisibility(!isPremiumDifficulty() || ProfileHolder.getInstance().getProfile().isEnabled()
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    @Override
    public GameMode getGameMode() {
        return ModeKind.COMPLET.getHandler();
    }

    @Override
    public Button getLeaderboardButton() {
        final View button = this.findViewById(R.id.leaderboard_complet_button);
        return button == null ? null : (Button) button;
    }

    @Override
    public Button getStartButton() {
        final View button = this.findViewById(R.id.start_complet_button);
        return button == null ? null : (Button) button;
    }

    /**
     * Sets the spinner label's font, then lets the base pass style the rest and measure.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        TextView tv = (TextView) findViewById(R.id.spinner_difficulty_label);
        tv.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO_CONDENSED, FontStyle.REGULAR));

        super.onMeasure(widthSpec, heightSpec);
    }
}
