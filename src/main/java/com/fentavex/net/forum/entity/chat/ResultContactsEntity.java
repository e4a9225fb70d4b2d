/*
 * Wraps two lists of ContactsDetailEntity, fixed and list, inside a DataEntity that a
 * BaseResultEntity subclass carries. Readers go through getData() and then pick one of the two
 * lists.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultContactsEntity extends BaseResultEntity {

    /**
     * Null until setData is called, so getData().getFixed() throws a NullPointerException on a
     * result that was never filled.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Both lists use the same element type, so code that renders one can take the other
         * without conversion, and either list may be null on its own.
         */
        private List<ContactsDetailEntity> fixed;
        private List<ContactsDetailEntity> list;

        public List<ContactsDetailEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<ContactsDetailEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }
    }
}
