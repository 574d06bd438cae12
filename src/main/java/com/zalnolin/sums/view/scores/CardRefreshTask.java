/*
 * Runnable that hands one card, or null meaning all cards, to its fragment's refreshCard so that
 * the refresh can be posted to the UI thread.
 */
package com.zalnolin.sums.view.scores;

import com.zalnolin.sums.view.cards.BaseGameCard;

class CardRefreshTask implements Runnable {

    final CardsFragment owner;
    final BaseGameCard card;

    CardRefreshTask(CardsFragment anOwner, BaseGameCard aCard) {
        this.owner = anOwner;
        this.card = aCard;
    }

    @Override
    public void run() {
        owner.refreshCard(card);
    }
}
