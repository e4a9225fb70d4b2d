package com.fentavex.net.forum.model;

import com.fentavex.net.forum.entity.RedPacketJsEntity;

import java.util.List;

/**
 * Red packets that a web page asked for; callbackName is the script function to hand them to.
 */
public class RedPacketJsData {

    private List<RedPacketJsEntity> packets;
    private String callbackName;

    public RedPacketJsData(List<RedPacketJsEntity> packets, String callbackName) {
        this.packets = packets;
        this.callbackName = callbackName;
    }

    public List<RedPacketJsEntity> getPackets() {
        return packets;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
