/*
 * Server answer whose data is a single int, beside ret and text.
 */
package com.fentavex.net.forum.entity;

public class BaseIntEntity extends BaseResultEntity {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
