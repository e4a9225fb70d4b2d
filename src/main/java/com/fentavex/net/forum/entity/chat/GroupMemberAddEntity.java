/*
 * Extends BaseResultEntity with a data field holding a nested DataEntity of a result int, a text
 * string and a cancel_uids list of Integers.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GroupMemberAddEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int result;
        private String text;
        /**
         * cancel_uids holds boxed Integers, so unboxing a null element into an int throws
         * NullPointerException; the list itself stays null until set.
         */
        private List<Integer> cancel_uids;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Integer> getCancel_uids() {
            return cancel_uids;
        }

        public void setCancel_uids(List<Integer> cancel_uids) {
            this.cancel_uids = cancel_uids;
        }
    }
}
