package com.zalnolin.sums.difficulty;

/**
 * Levels step by two: AUCUN 0, MOYEN 2, DIFFICILE 4.
 */
public enum Hazard {

    /** Pas de risque */
    AUCUN(0),
    /** Risque moyen */
    MOYEN(2),
    /** Risque difficile */
    DIFFICILE(4);

    private int level;

    private Hazard(int level) {
        this.level = level;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

}
