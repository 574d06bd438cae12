package com.zalnolin.sums.gamemode;

import java.text.NumberFormat;

import com.zalnolin.sums.view.board.GameBoardStage;

public abstract class ScoredGameMode extends AbstractGameMode {
	
	/**
	 * Ajustement du seuil de sensibilité selon le nombre de cartes en jeu :
	 * sans appui long rapide, une valeur trop élevée est ramenée à zéro.
	 * 
	 * @param value La valeur à comparer
	 * @param stage Le plateau dont on compte les cartes.
	 * @param fastLongPress Désactive l'ajustement s'il vaut <code>TRUE</code>.
	 * @return La valeur ajustée.
	 */
	public float applyThreshold(float value, GameBoardStage stage,
			boolean fastLongPress) {

		// Fewer than 6 pieces: 0.4 or more drops to 0; 6 to 11 pieces: 0.8 or more; 12 or more:
		// unchanged.
		if (!fastLongPress)
		{
			if (stage.getPieceCount() < 6)
			{
				if (value >= 0.4f)
				{
					value = 0;
				}
			}
			else if (stage.getPieceCount() < 12)
			{
				if (value >= 0.8f)
				{
					value = 0;
				}
			}
		}
		
		return value;
	}

	@Override
	public int computeCombo(long result, int comboCount) {

		if (comboCount > 1) {
			// Result 4, combo 3, multiplier 1 gives 12.
			comboCount = (int) ((int) result *comboCount * getScoreMultiplier());
		}
		else
		{
			// result / 2 is integer division: result 5 gives 2 + 0.5, rounded to 3.
			comboCount = Math.round(result / 2 + 0.5f);
		}

		return comboCount;
	}
	
	@Override
	public String formatScore(Integer totaux) {
		String total = "";
		if (totaux != null) {
			NumberFormat format = NumberFormat.getInstance();
			total = format.format(totaux);
		}
		return total;
	}
}
