/*
 * Models a user-list block of the info flow with a block-level title, an int show_title, a direct
 * string and a boolean need_login. It also holds a list of ItemsBean entries, each describing one
 * user by id, username, avatar, follow state, direct and need_login. Both classes are plain
 * mutable beans whose accessors neither validate nor copy.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowMasterEntity {

    private String title;
    private int show_title;
    private String direct;
    /**
     * The block-level flag is a boolean, while each ItemsBean keeps need_login as an int, so the
     * two are read differently.
     */
    private boolean need_login;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public boolean getNeed_login() {
        return need_login;
    }

    public void setNeed_login(boolean need_login) {
        this.need_login = need_login;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        /**
         * Stays 0 until set, so through this class a 0 cannot be told apart from a missing id.
         */
        private int user_id;
        private String username;
        private String avatar;
        /**
         * Read through isFollow, and false when the value was never set.
         */
        private boolean follow;
        private String direct;
        private int need_login;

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

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }
    }
}
