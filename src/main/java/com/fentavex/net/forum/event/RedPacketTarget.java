package com.fentavex.net.forum.event;

/**
 * The target a red packet was sent to: its type (see SendPacketEntity.RedPacketTargetType) and
 * id.
 */
public class RedPacketTarget {
    private int targetType;
    private int targetId;

    public RedPacketTarget(int targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }
}
