/*
 * Carries the home column layout as three lists of ColumnEditEntity (topped, recommend, others)
 * plus an is_open int inside a nested DataEntity. Because ColumnEditEntity compares by col_id,
 * calls such as contains or removeAll between these lists and stored rows match on col_id only.
 */
package com.fentavex.net.forum.entity.column;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class HomeColumnsEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * An int with no conversion here, so callers compare it to whatever values they expect.
         */
        private int is_open;
        /**
         * Any of the three lists may be null on its own if it was never set, and each needs its
         * own null check before iteration.
         */
        private List<ColumnEditEntity> topped;
        private List<ColumnEditEntity> recommend;
        private List<ColumnEditEntity> others;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public List<ColumnEditEntity> getTopped() {
            return topped;
        }

        public void setTopped(List<ColumnEditEntity> topped) {
            this.topped = topped;
        }

        public List<ColumnEditEntity> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<ColumnEditEntity> recommend) {
            this.recommend = recommend;
        }

        public List<ColumnEditEntity> getOthers() {
            return others;
        }

        public void setOthers(List<ColumnEditEntity> others) {
            this.others = others;
        }
    }
}
