/*
 * Adds to BaseResultEntity a list of BadMan entries, each with a user_id, avatar, nickname and a
 * boolean remove. The list is null until setData runs and is returned as the same reference.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class BlackListEntity extends BaseResultEntity {

    private List<BadMan> data;

    public List<BadMan> getData() {
        return data;
    }

    public void setData(List<BadMan> data) {
        this.data = data;
    }

    public static class BadMan {

        private int user_id;
        private String avatar;
        private String nickname;
        /**
         * Starts false and changes only through setRemove; nothing in this class resets it.
         */
        private boolean remove;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isRemove() {
            return remove;
        }

        public void setRemove(boolean remove) {
            this.remove = remove;
        }
    }
}
