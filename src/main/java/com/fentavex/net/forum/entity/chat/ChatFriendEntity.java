/*
 * Extends BaseResultEntity with a data field holding a list of ChatFriendData entries, each
 * carrying an id, user_id, user_name, avatar, content and time. The list is stored and returned by
 * reference, so changes made through getData affect the held list.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ChatFriendEntity extends BaseResultEntity {

    private List<ChatFriendData> data;

    public List<ChatFriendData> getData() {
        return data;
    }

    public void setData(List<ChatFriendData> data) {
        this.data = data;
    }

    public static class ChatFriendData {

        /**
         * id and user_id are separate ints that both default to 0, and nothing here requires them
         * to differ or to match.
         */
        private int id;
        private int user_id;
        private String user_name;
        private String avatar;
        private String content;
        /**
         * content and time are stored as given, and null is allowed, since the setters check
         * nothing.
         */
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
