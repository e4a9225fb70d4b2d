/*
 * Carries a list of user rows under BaseResultEntity's result fields, each with a user id,
 * username, avatar, an active value and a follow flag. PaiTotalActiveEntity reuses DataEntity by
 * subclassing it, so a field added here also appears in those rows.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class Pai24hActiveEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private int user_id;
        private String username;
        private String avatar;
        /**
         * The active value is a string, so it is shown as given and no count is derived from it
         * here.
         */
        private String active;
        /**
         * Kept as an int, not a boolean, so any number the sender gives is held unchanged, and an
         * unset flag reads as 0.
         */
        private int is_followed;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }
    }
}
