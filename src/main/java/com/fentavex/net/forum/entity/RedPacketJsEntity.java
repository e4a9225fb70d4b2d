/*
 * Holds a single scheme string, null until setScheme is called.
 */
package com.fentavex.net.forum.entity;

public class RedPacketJsEntity {

    private String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
