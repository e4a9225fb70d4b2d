package com.fentavex.net.forum.entity.packet;

import java.io.Serializable;

/**
 * What a red packet is sent to: a chat peer, a group, a pai or a post, with its id, name and
 * avatar. It goes from screen to screen as an intent extra.
 */
public class SendPacketEntity implements Serializable {

    public static class RedPacketTargetType {
        public static final int RED_PACKET_TARGET_TYPE_CHAT = 1;
        public static final int RED_PACKET_TARGET_TYPE_GROUP = 2;
        public static final int RED_PACKET_TARGET_TYPE_PAI = 3;
        public static final int RED_PACKET_TARGET_TYPE_POST = 4;
    }

    private int targetType;
    private int targetId;
    private String toUserName;
    private String toHeadImageName;
    private String eid;
    private String packetMsg;

    public SendPacketEntity(int targetType, int targetId, String toUserName, String toHeadImageName) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.toUserName = toUserName;
        this.toHeadImageName = toHeadImageName;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }
}
