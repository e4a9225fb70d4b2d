/*
 * Adds to BaseResultEntity a list of TipMessageEntity notices, held by reference and returned
 * unchanged. It reads null until set.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultTipMessageEntity extends BaseResultEntity {

    private List<TipMessageEntity> data;

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }
}
