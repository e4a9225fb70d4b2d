/*
 * Extends BaseResultEntity with a data field holding a GroupPendData of six values: a status int
 * and the strings text, eid, name, desc and cover, each with a plain getter and setter.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class GroupPendEntity extends BaseResultEntity {

    private GroupPendData data;

    public GroupPendData getData() {
        return data;
    }

    public void setData(GroupPendData data) {
        this.data = data;
    }

    public static class GroupPendData {

        /**
         * status is a raw int and text is a separate string, so setting one never changes the
         * other.
         */
        private int status;
        private String text;
        /**
         * eid is a String, and unlike the other group entities here, this class has no int gid
         * field.
         */
        private String eid;
        private String name;
        private String desc;
        private String cover;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
