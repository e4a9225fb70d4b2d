/*
 * Wraps one DataEntity under BaseResultEntity's result fields, holding a user's uid, nickname and
 * avatar and a content text. getData returns null until setData is called.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class PaiChatEntity extends BaseResultEntity {

    /**
     * A single object, not a list, so a result holds at most one such entry.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The greeting the server wrote, to send to the user met: uid, nickname, avatar.
     */
    public static class DataEntity {

        /**
         * An int, so a missing uid reads as 0.
         */
        private int uid;
        private String nickname;
        private String avatar;
        /**
         * The content is stored and returned as given, with no trimming or length check in the
         * accessors.
         */
        private String content;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
