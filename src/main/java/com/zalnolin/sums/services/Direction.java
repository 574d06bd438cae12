/*
 * The direction values LEFT, RIGHT and NONE that DirectionHolder stores.
 */
package com.zalnolin.sums.services;

public enum Direction {
    LEFT, RIGHT, NONE
}
