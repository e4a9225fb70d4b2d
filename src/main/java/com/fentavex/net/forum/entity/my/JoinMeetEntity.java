/*
 * Server answer carrying one integer in data, beside the ret and text it inherits.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class JoinMeetEntity extends BaseResultEntity {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
