package com.zalnolin.sums.view.board;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

class BusyCounterMoveAction extends MoveToAction {
    final GameBoardStage board;

    BusyCounterMoveAction(GameBoardStage board) {
        super();
        this.board = board;
    }

    @Override
    protected void e() {
        super.e();
        board.shuffleCount++;
    }

    @Override
    protected void h() {
        super.h();
        board.shuffleCount--;
        if(board.shuffleCount == 0) {
            board.busy = false;
        }
    }
}
