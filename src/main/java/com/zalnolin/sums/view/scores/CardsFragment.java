/*
 * Shows a layout of game cards. When the view is created it inflates the layout given by the
 * "layoutid" argument, walks the game_frame_container subtree to collect every BaseGameCard, and
 * links each card to the activity. On start it refreshes all of them. setActivity must be called
 * before onCreateView, and before any off-thread updateCard call, because both use the activity.
 */
package com.zalnolin.sums.view.scores;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.view.cards.BaseGameCard;

import java.util.ArrayList;
import java.util.List;

public class CardsFragment extends Fragment {
	
	private ViewGroup rootView;
	private int layoutId;
    private BaseGameCard[] cardViews;
    private SumsActivity activity;

    /**
     * The search is depth-first, but it does not look inside a card, because a BaseGameCard is
     * taken before the ViewGroup branch is tried.
     */
    private void collectCards(ViewGroup root, List<BaseGameCard> cards){
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof BaseGameCard) {
                ((BaseGameCard)view).setSumsActivity(activity);
                cards.add((BaseGameCard) view);
            } else if (view instanceof ViewGroup) {
                collectCards((ViewGroup) view, cards);
            }
        }
    }

    /**
     * A null card means every collected card. Before onCreateView has run, cardViews is null and
     * nothing happens.
     */
    final void refreshCard(BaseGameCard card){
        if (card != null) {
            card.refreshState();
            return;
        }

        if (cardViews != null) {
            for (BaseGameCard cardView : cardViews) {
                cardView.refreshState();
            }
        }
    }

    public void setActivity(SumsActivity act) {
        activity = act;
    }

    public void updateCard(BaseGameCard card){
        // Views may only be changed on the main thread. A call from any other thread is posted
        // through the activity and runs later, not before this method returns.
        if(Looper.getMainLooper().equals(Looper.myLooper())) {
            refreshCard(card);
        } else {
            activity.runOnUiThread(new CardRefreshTask(this, card));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be given an arguments Bundle that holds "layoutid".
        layoutId = getArguments().getInt("layoutid");
        rootView = (ViewGroup) inflater.inflate(layoutId, container, false);
        List<BaseGameCard> cards = new ArrayList<>();
        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.game_frame_container);
        // A layout without game_frame_container produces an empty card array, so later refreshes
        // do nothing.
        if(parent != null) {
            collectCards(parent, cards);
        }
        this.cardViews = cards.toArray(new BaseGameCard[cards.size()]);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateCard(null);
    }
}
