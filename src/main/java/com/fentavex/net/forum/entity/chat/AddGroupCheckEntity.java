/*
 * Extends BaseResultEntity with a data field holding a nested DataEntity of six values: uid,
 * username, group_name, time, reason and status, each set and read by plain accessors.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class AddGroupCheckEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int uid;
        private String username;
        private String group_name;
        /**
         * time is kept as a String, so no parsing or formatting happens here, and callers get back
         * exactly what was stored.
         */
        private String time;
        private String reason;
        /**
         * status is a raw int with no constants or checks in this class, and it reads 0 until set.
         */
        private int status;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
