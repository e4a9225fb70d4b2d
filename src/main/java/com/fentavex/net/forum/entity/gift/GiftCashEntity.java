/*
 * Result whose data carries a title and a msg, both Strings that stay null until set, so callers
 * must check getData() for null first.
 */
package com.fentavex.net.forum.entity.gift;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class GiftCashEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String title;
        private String msg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
