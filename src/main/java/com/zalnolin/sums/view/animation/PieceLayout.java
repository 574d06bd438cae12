/*
 * Starts an ArrivalMoveAction for each arriving piece, staggering their delays, and returns the
 * next free delay; initGame is triggered only by the final piece, and only when the flag is set.
 */
package com.zalnolin.sums.view.animation;

import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.game.GameApp;

import java.util.List;

public class PieceLayout {
	
	public static float arrange(List<CardActor> arrivingPieces, float timeDelta, boolean numberOfExtrudingPiecesChanged, int columnCount, int rowCount, GameApp game) {
		int n = arrivingPieces.size();
		int i=0;
		for (CardActor piece : arrivingPieces) {
			new ArrivalMoveAction(piece, timeDelta, rowCount, numberOfExtrudingPiecesChanged && (i == n-1), game);
			// With timeDelta 0, 4 columns and 3 pieces, the delays are 0, 0.25 and 0.5, and 0.75
			// is returned.
			timeDelta += 1f / columnCount;
			i++;
		}
		return timeDelta;
	}
	
}
