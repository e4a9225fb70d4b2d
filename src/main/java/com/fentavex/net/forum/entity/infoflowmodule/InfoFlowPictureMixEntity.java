/*
 * Wraps a list of ItemsBean entries, each with a title, icon string, direct string and int
 * need_login, as a plain mutable bean with no validation.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPictureMixEntity {

    /**
     * The only member of the outer class; it is null until set and shared by reference with the
     * caller.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String title;
        private String icon;
        private String direct;
        /**
         * Reads as 0 when never set.
         */
        private int need_login;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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
