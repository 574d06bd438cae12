/*
 * Numbers the ways a multiplayer game can end, so that the reason can travel as one message byte.
 * fromCode returns null when no constant has the given code.
 */
package com.zalnolin.sums.core.multiplayer;

public enum LeaveReason {

    OTHER_ABANDON(0),
    PLATEAU_COMPLET(1),
    OTHER_DISCONNECTED(2),
    NO_REASON(-1);

    private int code;

    private LeaveReason(int code) {
        this.code = code;
    }

    public static LeaveReason fromCode(int code) {
        for (LeaveReason l : values()) {
            if (l.code == code) {
                return l;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }
}
