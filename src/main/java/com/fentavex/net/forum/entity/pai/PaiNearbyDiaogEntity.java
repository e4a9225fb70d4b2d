/*
 * Bundles three ints, distance, sex and status, which the constructor sets once and getters read.
 * There are no setters, so a changed choice needs a new instance.
 */
package com.fentavex.net.forum.entity.pai;

public class PaiNearbyDiaogEntity {

    private int distance;
    private int sex;
    private int status;

    public PaiNearbyDiaogEntity(int distance, int sex, int status) {
        this.distance = distance;
        this.sex = sex;
        this.status = status;
    }

    public int getDistance() {
        return distance;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }
}
