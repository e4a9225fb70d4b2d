/*
 * Extends BaseResultEntity with a data field holding a nested DataEntity that carries one int, id.
 */
package com.fentavex.net.forum.entity;

public class SimpleReplyEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Stays 0 unless setId is called, so an unset id cannot be told apart from a stored 0.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
