package com.fentavex.net.forum.event.gift;

/**
 * Holds one code.
 */
public class PopularityTabEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
