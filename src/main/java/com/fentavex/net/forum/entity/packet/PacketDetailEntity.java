/*
 * Holds a red packet's detail as a result: one DataEntity with the packet's user name and avatar,
 * title, amount, description and bottom text, and a list of UsersEntity rows, each with an id,
 * avatar, name, time and amount. The outer class adds only the data field to what BaseResultEntity
 * carries. Callers read it through getData() and then walk getUsers(). Every accessor stores or
 * returns its field directly, with no check or copy.
 */
package com.fentavex.net.forum.entity.packet;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PacketDetailEntity extends BaseResultEntity {

    /**
     * Null until setData is called, so a reader checks it before calling into DataEntity.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The list given to setUsers is kept by reference, so later changes to that list show
         * through getUsers. It is null when never set.
         */
        private List<UsersEntity> users;
        private String bottom;
        private String avatar;
        private String user_name;
        private String title;
        /**
         * The amount is kept as text, so no rounding or number parsing happens here. A caller that
         * wants to total the users' amounts parses each one itself.
         */
        private String amount;
        private String desc;

        public List<UsersEntity> getUsers() {
            return users;
        }

        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public static class UsersEntity {

            /**
             * A primitive int, so a row with no id set reads as 0 rather than null.
             */
            private int user_id;
            private String avatar;
            private String user_name;
            private String time;
            private String amount;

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

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
