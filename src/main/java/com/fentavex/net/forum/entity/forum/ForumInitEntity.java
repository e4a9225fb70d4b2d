/*
 * Carries start-up data for a forum: a BaseResultEntity wrapper around a DataEntity that pairs a
 * SortInfoEntity with a ThemeTypeEntity.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.io.Serializable;

public class ForumInitEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so Java serialization also writes sort and type, and it throws
     * NotSerializableException at runtime unless both of those types are serializable too.
     */
    public static class DataEntity implements Serializable {

        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }
    }
}
