/*
 * Names the four sound effects that SoundManager loads and plays.
 */
package com.zalnolin.sums.services;

public enum SoundEffect {
    FALLING_PIECE, SELECTED_PIECE, EXPLOSION, CLICK
}
