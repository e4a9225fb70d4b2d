/*
 * Extends BaseResultEntity with a data field holding a list of DataEntity entries, each carrying a
 * user_id, user_name, avatar, sign and distance.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class NearbyEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * user_id is an int defaulting to 0, so an entry built without setUser_id reads as id 0.
         */
        private int user_id;
        private String user_name;
        private String avatar;
        private String sign;
        /**
         * distance is a String, stored and returned as given with no numeric parsing. Comparing
         * two distances as Strings uses text order, where "10" sorts before "9".
         */
        private String distance;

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

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
