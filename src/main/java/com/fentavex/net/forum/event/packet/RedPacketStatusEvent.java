package com.fentavex.net.forum.event.packet;

/**
 * A red packet's status changed for a target: its type (see
 * SendPacketEntity.RedPacketTargetType) and id.
 */
public class RedPacketStatusEvent {
    private int targetType;
    private int targetId;

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
