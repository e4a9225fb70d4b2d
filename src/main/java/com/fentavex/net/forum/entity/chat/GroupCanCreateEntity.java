/*
 * Extends BaseResultEntity with a data field holding a nested DataEntity of three ints: limit, max
 * and now.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class GroupCanCreateEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The three ints are stored independently. Nothing here checks that now stays within max
         * or compares limit to either, and all three read 0 until set.
         */
        private int limit;
        private int max;
        private int now;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getNow() {
            return now;
        }

        public void setNow(int now) {
            this.now = now;
        }
    }
}
