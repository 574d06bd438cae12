/*
 * Labels which reliable send GameApp awaits an acknowledgement for.
 */
package com.zalnolin.sums.view.game;

enum NetworkPhase {
	PLATEAU,
	PIECE,
	TARGET,
	PING,
	LOST
}
