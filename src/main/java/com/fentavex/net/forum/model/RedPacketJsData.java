package com.fentavex.net.forum.model;

import com.fentavex.net.forum.entity.RedPacketJsEntity;

import java.util.List;

/**
 * Red packets that a web page asked for; message is the script function to hand them to.
 */
public class RedPacketJsData {

    private List<RedPacketJsEntity> packets;
    private String message;

    public RedPacketJsData(List<RedPacketJsEntity> packets, String message) {
        this.packets = packets;
        this.message = message;
    }

    public List<RedPacketJsEntity> getPackets() {
        return packets;
    }

    public String getMessage() {
        return message;
    }
}
