/*
 * Fixes each difficulty's hazard, speed factor, id, column and row counts and time limit as enum
 * constants. It also maps between constants, numeric ids and localized labels. fromId and
 * fromLabel both scan values() in declaration order, and fromLabel compares against getLabel, so
 * both lookups depend on that order and on the labels returned.
 */
package com.zalnolin.sums.difficulty;

import android.content.Context;

import com.zalnolin.sums.R;

public enum Difficulty {
    /**
     * Arguments run hazard, speedFactor, id, columns, rows, timeLimit. Ids do not follow
     * declaration order: DEBUTANT has 6 and NORMALE 0, and the three MULTI_CLASSIC constants all
     * share id 5.
     */
    DEBUTANT(Hazard.AUCUN, 2.75f, 6, 1, 1, 15),
    NORMALE(Hazard.AUCUN, 2.2f, 0, 1, 1, 10),
    RAPIDE(Hazard.AUCUN, 1.7f, 1, 1, 1, 0),
    DIFFICILE(Hazard.MOYEN, 2.0f, 2, 3, 2, 10),
    TRES_DIFFICILE(Hazard.MOYEN, 1.7f, 3, 5, 3, 15),
    EXTREME(Hazard.DIFFICILE, 1.7f, 4, 8, 3, 15),
    MULTI_CLASSIC(Hazard.AUCUN, 2.0f, 5, 3, 3, 0),
    MULTI_CLASSIC_GAGNE(Hazard.AUCUN, 2.2f, 5, 3, 3, 0),
    MULTI_CLASSIC_PERDU(Hazard.AUCUN, 2.2f, 5, 3, 3, 0);

    private float speedFactor;
    private Hazard hazard;
    /** Identifiant de la difficulté */
    private int id;
    /** Nombre de colonnes */
    private int columns;
    /** Nombre de lignes */
    private int rows;
    /** Limite de temps le cas échéant */
    private int timeLimit;

    private Difficulty(Hazard hazard, float speedFactor, int id, int columns, int rows, int timeLimit) {
        this.hazard = hazard;
        this.speedFactor = speedFactor;
        this.id = id;
        this.columns = columns;
        this.rows = rows;
        this.timeLimit = timeLimit;
    }

    /**
     * Returns the first constant in declaration order that has the id, so fromId(5) yields
     * MULTI_CLASSIC and never its GAGNE or PERDU variants; an unknown id returns null.
     */
    public static Difficulty fromId(int id) {
        for (Difficulty diff : values()) {
            if (diff.getId() == id) {
                return diff;
            }
        }
        return null;
    }

    /**
     * Unlike fromId, an unmatched label throws instead of returning null. A null diff fails on the
     * equals call, and MULTI_CLASSIC, whose label is null, is never matched.
     */
    public static Difficulty fromLabel(String diff, Context context) {
        Difficulty found = null;
        for (Difficulty d : values()) {
            if (diff.equals(d.getLabel(context))) {
                found = d;
                break;
            }
        }
        if (found == null) {
            throw new RuntimeException("Aucune difficulté avec la valeur " + diff);
        }
        return found;
    }

    public Hazard getHazard() {
        return hazard;
    }

    public String getLabel(Context context) {
        String label = null;
        // MULTI_CLASSIC has no case here, so for it the switch ends with label still null.
        switch (this) {
            case DEBUTANT:
                label = context.getString(R.string.difficulty_beginner);
                break;
            case NORMALE:
                label = context.getString(R.string.difficulty_normal);
                break;
            case RAPIDE:
                label = context.getString(R.string.difficulty_fast);
                break;
            case DIFFICILE:
                label = context.getString(R.string.difficulty_difficult);
                break;
            case TRES_DIFFICILE:
                label = context.getString(R.string.difficulty_very_difficult);
                break;
            case EXTREME:
                label = context.getString(R.string.difficulty_extreme);
                break;
            case MULTI_CLASSIC_GAGNE:
                label = context.getString(R.string.difficulty_multi_classic_gagne);
                break;
            case MULTI_CLASSIC_PERDU:
                label = context.getString(R.string.difficulty_multi_classic_perdu);
                break;
        }
        return label;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public int getId() {
        return id;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
