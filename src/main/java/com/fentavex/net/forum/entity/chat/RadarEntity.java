/*
 * Holds one integer user id that is fixed at construction.
 */
package com.fentavex.net.forum.entity.chat;

public class RadarEntity {

    /**
     * Set only by the constructor and has no setter, so an instance never changes its uid.
     */
    private int uid;

    public RadarEntity(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
