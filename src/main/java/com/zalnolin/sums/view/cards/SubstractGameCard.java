/*
 * Menu card for the substract mode. It adds a difficulty spinner whose selection follows the
 * substract handler's stored level, and uses the base card's profile-gated button visibility and
 * font setup.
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
import com.zalnolin.sums.view.cards.utils.DifficultyAdapter;
import com.zalnolin.sums.view.cards.utils.SubstractDifficultySpinner;

public class SubstractGameCard extends BaseGameCard {

    public SubstractGameCard(Context context) {
        super(context);
    }

    public SubstractGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstractGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the view id the card is found under, not a layout resource.
     */
    public static int getLayoutId() {
        return R.id.substract_card;
    }

    /**
     * Selects the adapter position of the localized label of the handler's current level, so the
     * spinner matches the stored level, then applies the base visibility rule. The label must be
     * present in the adapter for the lookup to match.
     */
    @Override
    public void refreshState() {
        final SubstractDifficultySpinner spinner = (SubstractDifficultySpinner) this
                .findViewById(R.id.spinner_difficulty);

        final DifficultyAdapter adapter = (DifficultyAdapter) spinner.getAdapter();

        spinner.setSelection(adapter.getPosition(
                ModeKind.SUBSTRACT.getHandler().getLevel().getLabel(getContext())));

        this.applyGameMode(ModeKind.SUBSTRACT);
    }

    @Override
    public GameMode getGameMode() {
        return ModeKind.SUBSTRACT.getHandler();
    }

    /**
     * Returns null when the layout lacks the button, and the base class checks for that.
     */
    @Override
    public Button getLeaderboardButton() {
        final View button = this.findViewById(R.id.leaderboard_substract_button);
        return button == null ? null : (Button) button;
    }

    @Override
    public Button getStartButton() {
        final View button = this.findViewById(R.id.start_substract_button);
        return button == null ? null : (Button) button;
    }

    /**
     * Sets the spinner label's font first, then the base pass styles the buttons, title and
     * explanation and measures.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        TextView tv = (TextView) findViewById(R.id.spinner_difficulty_label);
        tv.setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO_CONDENSED, FontStyle.REGULAR));

        super.onMeasure(widthSpec, heightSpec);
    }
}
