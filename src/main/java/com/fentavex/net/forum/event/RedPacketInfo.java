package com.fentavex.net.forum.event;

/**
 * A red packet opened with a code: amount and count.
 */
public class RedPacketInfo {
    private int amount;
    private int count;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
