/*
 * Describes a card with a title, a show_title int, a direct string, a need_login boolean and a
 * list of ItemsBean entries. Each item carries an id, a title, a desc, an icon, its own direct
 * string, a need_login int and a subscript int. The card and its items are plain fields with
 * accessors and no logic.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowCardEntity {

    private String title;
    private int show_title;
    private String direct;
    /**
     * need_login is a boolean at card level but an int inside ItemsBean, so the two are read
     * differently: the card's value is true or false, while an item's is any int, 0 by default.
     */
    private boolean need_login;
    /**
     * Null until setItems runs; getItems returns the stored list itself, so edits through it
     * change this card.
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

        private int id;
        private String title;
        private String desc;
        private String icon;
        private String direct;
        private int need_login;
        /**
         * subscript is stored as an int with no range check.
         */
        private int subscript;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}
