/*
 * Wraps a list of hot-thread rows in a BaseResultEntity, and each row inherits every field of
 * ForumListActivityEntity.DataEntity.ThreadEntity.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class Forum_48HotActivityEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Adds nothing of its own, so it can be passed wherever a ThreadEntity is expected, for
     * example to code that renders thread rows.
     */
    public static class DataEntity extends ForumListActivityEntity.DataEntity.ThreadEntity {
    }
}
