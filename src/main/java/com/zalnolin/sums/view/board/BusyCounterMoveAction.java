/*
 * Move action that counts itself into the board's finishedMoves while it runs; when the last
 * running move ends and the count returns to zero, the board's blocked flag is cleared.
 */
package com.zalnolin.sums.view.board;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

class BusyCounterMoveAction extends MoveToAction {
    final GameBoardStage board;

    BusyCounterMoveAction(GameBoardStage board) {
        super();
        this.board = board;
    }

    @Override
    protected void begin() {
        super.begin();
        board.finishedMoves++;
    }

    @Override
    protected void end() {
        super.end();
        board.finishedMoves--;
        if(board.finishedMoves == 0) {
            board.blocked = false;
        }
    }
}
