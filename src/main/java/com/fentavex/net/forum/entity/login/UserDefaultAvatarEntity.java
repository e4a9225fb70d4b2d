/*
 * Adds to BaseResultEntity a data object whose single field is the avatar_url string. getData
 * returns null until setData runs, so reading the URL through it needs a null check first.
 */
package com.fentavex.net.forum.entity.login;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class UserDefaultAvatarEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
