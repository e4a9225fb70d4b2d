/*
 * Adds to BaseResultEntity a list of MyReplyPaiEntity replies, held by reference and returned
 * unchanged. It reads null until set.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultMyReplyPaiEntity extends BaseResultEntity {

    private List<MyReplyPaiEntity> data;

    public List<MyReplyPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyReplyPaiEntity> data) {
        this.data = data;
    }
}
