/*
 * Holds a list of user rows whose DataEntity adds nothing to Pai24hActiveEntity.DataEntity. Each
 * row therefore has the same id, username, avatar, active and follow fields.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PaiTotalActiveEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends Pai24hActiveEntity.DataEntity {
    }
}
