/*
 * Models a tasks block of the info flow: a title, an int show_title, a direct string, a boolean
 * need_login for the block and a list of ItemsBean entries. Each entry has a title, image string,
 * direct string and its own boolean need_login. Every accessor just reads or writes one field.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTasksEntity {

    private String title;
    private int show_title;
    private String direct;
    /**
     * A block-level flag, separate from the need_login held by each item; setting one never
     * changes the other.
     */
    private boolean need_login;
    /**
     * Null until setItems runs; the same list object is stored and returned.
     */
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

        private String title;
        private String image;
        private String direct;
        /**
         * False unless set.
         */
        private boolean need_login;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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
    }
}
