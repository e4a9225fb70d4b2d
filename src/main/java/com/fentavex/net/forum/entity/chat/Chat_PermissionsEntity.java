/*
 * Extends BaseResultEntity with a data field holding a nested DataEntity of ten values, eight ints
 * and two strings, each with a plain getter and setter. Values such as support_media,
 * ignore_notice, is_forbid and is_close are plain ints, not booleans, and this class attaches no
 * meaning to their values.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class Chat_PermissionsEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int support_media;
        private int ignore_notice;
        private String show_name;
        /**
         * users_relative and me_relative are two independent ints, and nothing here keeps them in
         * step.
         */
        private int users_relative;
        private int me_relative;
        /**
         * is_forbid and forbid_reason are set separately, so forbid_reason may be null whatever
         * is_forbid holds.
         */
        private int is_forbid;
        private String forbid_reason;
        /**
         * gid is a plain int defaulting to 0, so an unset value cannot be told apart from a stored
         * 0.
         */
        private int gid;
        private int is_close;
        /**
         * user_num is a stored count, not derived from any list, and it reads 0 until set.
         */
        private int user_num;

        public int getSupport_media() {
            return support_media;
        }

        public void setSupport_media(int support_media) {
            this.support_media = support_media;
        }

        public int getIgnore_notice() {
            return ignore_notice;
        }

        public void setIgnore_notice(int ignore_notice) {
            this.ignore_notice = ignore_notice;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public int getUsers_relative() {
            return users_relative;
        }

        public void setUsers_relative(int users_relative) {
            this.users_relative = users_relative;
        }

        public int getMe_relative() {
            return me_relative;
        }

        public void setMe_relative(int me_relative) {
            this.me_relative = me_relative;
        }

        public int getIs_forbid() {
            return is_forbid;
        }

        public void setIs_forbid(int is_forbid) {
            this.is_forbid = is_forbid;
        }

        public String getForbid_reason() {
            return forbid_reason;
        }

        public void setForbid_reason(String forbid_reason) {
            this.forbid_reason = forbid_reason;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getIs_close() {
            return is_close;
        }

        public void setIs_close(int is_close) {
            this.is_close = is_close;
        }

        public int getUser_num() {
            return user_num;
        }

        public void setUser_num(int user_num) {
            this.user_num = user_num;
        }
    }
}
