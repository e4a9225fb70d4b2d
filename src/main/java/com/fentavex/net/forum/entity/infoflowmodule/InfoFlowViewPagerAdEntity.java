/*
 * Holds an int type and a list of Item entries. Each Item has an id, a title, an image, a direct
 * string, and need_login and advert_show ints. Both classes only store and return values, with no
 * checks or conversions.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowViewPagerAdEntity {

    private int type;
    /**
     * Null until setItems runs, and getItems hands back the stored list itself, not a copy.
     */
    private List<Item> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {

        private int id;
        private String title;
        private String image;
        private String direct;
        private int need_login;
        /**
         * Like every int field here, this reads 0 when never set, so a 0 can't tell an unset value
         * from a value set to zero.
         */
        private int advert_show;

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

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
        }
    }
}
