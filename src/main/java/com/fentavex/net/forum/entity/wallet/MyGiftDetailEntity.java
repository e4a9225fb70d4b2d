/*
 * Lists gift records, each with an avatar, a user name, a gift name, a count and a time, all
 * stored as Strings. The list is returned as stored, so it is null until set.
 */
package com.fentavex.net.forum.entity.wallet;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyGiftDetailEntity extends BaseResultEntity {

    private List<MyGiftDetailData> data;

    public List<MyGiftDetailData> getData() {
        return data;
    }

    public void setData(List<MyGiftDetailData> data) {
        this.data = data;
    }

    public static class MyGiftDetailData {

        private String avatar;
        private String user_name;
        private String gift_name;
        /**
         * num is a String, not an int, so summing counts means parsing each one. A null or
         * non-numeric value makes Integer.parseInt throw NumberFormatException.
         */
        private String num;
        private String time;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
