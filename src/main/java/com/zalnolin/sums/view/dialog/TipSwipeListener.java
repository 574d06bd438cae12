/*
 * Moves through the tips on swipes over the tip text, changing the owner's tipIndex and setting
 * the matching tip with slide animations.
 */
package com.zalnolin.sums.view.dialog;

import android.content.Context;

import com.zalnolin.sums.view.gesture.SwipeTouchListener;

class TipSwipeListener extends SwipeTouchListener {
    final TipOfTheDayDialog owner;

    TipSwipeListener(TipOfTheDayDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeLeft() {
        // Swipe left goes to the previous tip, sliding in from the right; from index 0 it wraps to
        // 10, the last tip.
        owner.tipSwitcher.setInAnimation(owner.inRight);
        owner.tipSwitcher.setOutAnimation(owner.outLeft);
        owner.tipIndex--;
        if (owner.tipIndex == -1) {
            owner.tipIndex = owner.TIP_IDS.length - 1;
        }
        owner.tipSwitcher.setText(owner.getContext().getResources().getString(TipOfTheDayDialog.TIP_IDS[owner.tipIndex]));
    }

    @Override
    public void onSwipeRight() {
        // Swipe right goes to the next tip, sliding in from the left; from 10 it wraps back to 0.
        owner.tipSwitcher.setInAnimation(owner.inLeft);
        owner.tipSwitcher.setOutAnimation(owner.outRight);
        owner.tipIndex++;
        if (owner.tipIndex == owner.TIP_IDS.length) {
            owner.tipIndex = 0;
        }
        owner.tipSwitcher.setText(owner.getContext().getResources().getString(TipOfTheDayDialog.TIP_IDS[owner.tipIndex]));
    }
}
