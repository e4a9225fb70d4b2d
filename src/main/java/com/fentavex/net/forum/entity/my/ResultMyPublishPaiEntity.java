/*
 * Adds to BaseResultEntity a list of MyPublishPaiEntity posts, held by reference and returned
 * unchanged. It reads null until set.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultMyPublishPaiEntity extends BaseResultEntity {

    private List<MyPublishPaiEntity> data;

    public List<MyPublishPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyPublishPaiEntity> data) {
        this.data = data;
    }
}
