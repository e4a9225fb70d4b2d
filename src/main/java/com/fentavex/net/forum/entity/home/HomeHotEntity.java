/*
 * Adds to BaseResultEntity a list whose element type, DataEntity, subclasses
 * ForumListActivityEntity.DataEntity.ThreadEntity without adding members, so each element carries
 * exactly that type's fields.
 */
package com.fentavex.net.forum.entity.home;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.forum.ForumListActivityEntity;

import java.util.List;

public class HomeHotEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends ForumListActivityEntity.DataEntity.ThreadEntity {
    }
}
