/*
 * Holds a score row's label TextView and its optional score TextView, and gives header rows, view
 * type 1, a medium Roboto typeface.
 */
package com.zalnolin.sums.view.scores.table;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.FontFamily;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.FontStyle;

public class ScoreViewHolder extends RecyclerView.ViewHolder {
	
	private TextView label;
	private TextView score;
    private int viewType;
	
	public ScoreViewHolder(final View itemView, int viewType) {
		super(itemView);
		
		this.viewType = viewType;
		label = (TextView) itemView.findViewById(R.id.text);
        // 1 is ScoreAdapter's view type for header rows.
        if(viewType == 1) {
            ((TextView) itemView.findViewById(R.id.text)).setTypeface(FontManager.getInstance().getTypeface(FontFamily.ROBOTO, FontStyle.MEDIUM));
        }
		// Header layouts may have no score view, in which case score stays null and setScoreText
		// does nothing.
		if(itemView.findViewById(R.id.score) != null ) {
			score = (TextView) itemView.findViewById(R.id.score);
		}
	}
	
	public void setLabelText(String text) {
		label.setText(text);
	}

	public void setScoreText(String scr) {
		if(score != null) {
			score.setText(scr);
		}
	}

}
