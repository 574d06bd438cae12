/*
 * Holds one unacknowledged outgoing message: its bytes, the time it was last sent and how many
 * resends it has had. MessageManager updates both counters while retrying. sentTime starts at
 * construction, and attempts starts at 0.
 */
package com.zalnolin.sums.core.multiplayer;

class PendingMessage{

    final MessageManager owner;

    long sentTime;
    int attempts;
    byte[] data;

    public PendingMessage(MessageManager owner, byte[] data) {
        this.owner = owner;
        this.data = data;
        this.sentTime = System.currentTimeMillis();
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public byte[] getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getAttempts() {
        return attempts;
    }
}
