package com.fentavex.net.forum.event;

/**
 * A red packet opened with a code: packetId and count.
 */
public class RedPacketInfo {
    private int packetId;
    private int count;

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
