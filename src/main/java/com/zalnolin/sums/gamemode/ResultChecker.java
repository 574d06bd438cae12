package com.zalnolin.sums.gamemode;

import java.util.List;

import com.zalnolin.sums.view.board.CardActor;

public class ResultChecker {

	/**
	 * Vérifie si la valeur correspond à la cible souhaitée.
	 *
	 * @param operation L'opération appliquée aux valeurs des cartes.
	 * @param target La valeur que le résultat doit valoir.
	 * @param players La cartes jouées pour former le résultat.
	 * @return <code>TRUE</code> si le paramètre <code>target</code> est le résultat de l'opération sur les valeurs des cartes passées en paramètres sinon <code>FALSE</code>.
	 */
	public static boolean matchesTarget(final Operation operation, final long target, final List<CardActor> players)
	{
		long realResult = 0;

		if (Operation.SUM.equals(operation)) {

			for(CardActor player : players)
			{
				realResult += player.getValue();
			}

		} else if (Operation.SUBSTRACT.equals(operation)) {

			// The first card's value is the start and the rest are subtracted, so order matters:
			// 10, 3, 2 gives 5. An empty list yields 0 for either operation.
			int i = 0;
			for(CardActor player : players)
			{
				if (i == 0)
				{
					realResult = player.getValue();
				}
				else
				{
					realResult -= player.getValue();
				}
				i++;
			}

		}

		return realResult == target;
	}
	
}
