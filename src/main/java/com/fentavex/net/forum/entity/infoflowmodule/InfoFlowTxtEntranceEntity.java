/*
 * Wraps a list of text-entrance ItemsBean entries, each with an id, title, subscript, direct
 * string and int need_login, behind plain accessors with no checks.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTxtEntranceEntity {

    /**
     * The only outer member; it is null until set and returned as the same list object.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private int id;
        private String title;
        /**
         * A raw int with no range check; it reads as 0 when never set.
         */
        private int subscript;
        private String direct;
        /**
         * An int, so a caller tests it numerically rather than as a boolean.
         */
        private int need_login;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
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
