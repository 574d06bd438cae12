/*
 * Supplies ScoreItem rows to a RecyclerView. Each item's RowType maps to a view type, header 1 and
 * data 2, which selects the layout to inflate and tells ScoreViewHolder how to style it. Binding
 * sets the label for every row and the formatted score only for data rows. Items are appended one
 * at a time with an insert notification.
 */
package com.zalnolin.sums.view.scores.table;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolin.sums.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreViewHolder> {

    private List<ScoreItem> items = new ArrayList<ScoreItem>();
    private Activity activity;
    
    public ScoreAdapter(Activity activity) {
    	super();
    	this.activity = activity;
    }
    
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(final int position) {
        int type = -1;
        final ScoreItem item =items.get(position);
        switch (item.rowType) {
	        case DATA:
	        	// These codes must stay the same as the cases in onCreateRow and the header check
	        	// in ScoreViewHolder.
	        	type = 2;
	            break;
	        case HEADER:
	            type = 1;
	            break;
        }
        return type;
    }

	@Override
    public ScoreViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return onCreateRow(parent, viewType);
    }

	@Override
    public void onBindViewHolder(final ScoreViewHolder row, final int position) {
        bindRow(row, position);
    }

	
    public ScoreViewHolder onCreateRow(final ViewGroup parent, final int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // The 1/2 codes from getItemViewType decide which layout is inflated.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.select_type_game_cards_list_score_header, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.select_type_game_cards_list_score_data, parent, false);
                break;
        }

        return new ScoreViewHolder(view, viewType);
    }

	/**
	 * Binds row data to a row view holder.
	 * @param row row view holder
	 * @param position row index
	 */
	public void bindRow(final ScoreViewHolder row, final int position) {
		final ScoreItem item = items.get(position);
		row.setLabelText(item.getLabel(activity));
		// Header rows have no score view. The score text is worked out by ScoreItem from its mode
		// handler each time a row is bound.
		if(RowType.DATA.equals(item.rowType)) {
			row.setScoreText(item.getValue());
		}
	}
	
    public void refreshRows() {
    	// Scores are recomputed on every bind, so a full notify is enough to show updated bests
    	// without changing the list.
    	notifyDataSetChanged();
    }

    public void addItem(ScoreItem item) {
    	items.add(item);
    	// The new item is always last, so the third item added reports position 2.
    	notifyItemInserted(items.size()-1);
    }
	
}
