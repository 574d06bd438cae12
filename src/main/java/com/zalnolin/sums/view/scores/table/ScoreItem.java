/*
 * One row of the score table. A header row carries only its text, while a data row pairs a game
 * mode with a Difficulty and works out its localized label and score text from them when asked. A
 * data row needs setResult before getLabel, and both setResult and setGameMode before getValue.
 */
package com.zalnolin.sums.view.scores.table;

import android.content.Context;

import com.zalnolin.sums.R;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.ModeKind;

public class ScoreItem {
	
	Difficulty result;
	ModeKind gameMode;
	String header;
	RowType rowType;
    Context context;
	
	public ScoreItem (String header, RowType rowType, Context context) {
		this.header = header;
		this.rowType = rowType;
        this.context = context;
	}
	
	public String getValue() {
        String value = "";
		switch (rowType){
		    case DATA:
                // ms starts at -1. In the multi-classic mode it stays -1 when result is neither
                // the won nor the lost value, and that -1 is still passed to formatScore.
                int ms =- 1;
                // Won reads index 0 of getScores, lost reads index 1.
                if(ModeKind.MULTI_CLASSIC.equals(gameMode)) {
                    if(Difficulty.MULTI_CLASSIC_GAGNE.equals(result))
                        ms = (int) gameMode.getHandler().getScores()[0];
                    else if(Difficulty.MULTI_CLASSIC_PERDU.equals(result))
                        ms = (int) gameMode.getHandler().getScores()[1];
                } else {
                    // Every other mode shows the handler's best for this difficulty, cast to int.
                    ms =(int) gameMode.getHandler().getBest(result);
                }
			    value = gameMode.getHandler().formatScore(Integer.valueOf(ms));
			    break;
		    default:
			    break;
		}
		return value;
	}

	public String getLabel(Context context) {
	    String label = "";
	    switch (rowType) {
		case HEADER:
			label = header;
			break;
		case DATA:
		    // A difficulty with no case here leaves the label empty.
		    switch (result) {
		    case EXTREME:
		    	label = context.getResources().getString(R.string.difficulty_extreme);
		    	break;
		    case TRES_DIFFICILE:
		    	label = context.getResources().getString(R.string.difficulty_very_difficult);
		    	break;
		    case DIFFICILE:
		    	label = context.getResources().getString(R.string.difficulty_difficult);
		    	break;
		    case RAPIDE:
		    	label =  context.getResources().getString(R.string.difficulty_fast);
		    	break;
		    case NORMALE:
		    	label =  context.getResources().getString(R.string.difficulty_normal);
		    	break;
		    case DEBUTANT:
		    	label = context.getResources().getString(R.string.difficulty_beginner);
		    	break;
		    case MULTI_CLASSIC_GAGNE:
		    	label = context.getResources().getString(R.string.difficulty_multi_classic_gagne);
		    	break;
		    case MULTI_CLASSIC_PERDU:
		    	label = context.getResources().getString(R.string.difficulty_multi_classic_perdu);
		    	break;
	    	}
		    break;
		default:
			break;
	    }
	    return label;
	}
	
	public void setResult(Difficulty score){
		result = score;
	}
	
	public void setGameMode(ModeKind gm) {
		gameMode = gm;
	}
}
