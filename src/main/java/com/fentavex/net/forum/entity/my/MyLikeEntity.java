/*
 * A result that adds to BaseResultEntity a list of MyLikeData rows. getData returns the same List
 * reference that setData stored, with no copy, so a caller's later changes to that list show
 * through getData.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyLikeEntity extends BaseResultEntity {

    private List<MyLikeData> data;

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    /**
     * One row holds a user id, name, avatar and time, each stored as given. user_id reads 0 until
     * set and the string fields read null.
     */
    public static class MyLikeData {

        private int user_id;
        private String user_name;
        private String avatar;
        private String time;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
