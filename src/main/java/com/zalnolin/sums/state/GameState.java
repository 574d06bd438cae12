/*
 * Names the possible game states, including pause, loss and win.
 */
package com.zalnolin.sums.state;

public enum GameState {
	NONE,
	STARTED,
	RUNNING,
	INITIALIZED,
	LOST,
	WON, 
	PAUSE
}
