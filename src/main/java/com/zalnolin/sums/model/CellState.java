package com.zalnolin.sums.model;

/** Correpond aux différents états possibles d'une cellule */
public enum CellState {
    /**
     * Not selected.
     */
    NON_SELECTIONNEE,
    /** En cours de chute */
    CHUTE,
    /** En cours de disparition */
    DISPARAIT,
    /** En cours d'explosion */
    EXPLOSE,
    /** Sélectionnée */
    SELECTIONNEE,
    /** En cours d'arrivée */
    ARRIVE,
    TO_REMOVE,
    NOT_READY
}
