/*
 * Holds one DataEntity under BaseResultEntity's result fields, made of three lists and a flag. The
 * top_ad entries have an image, a direct string and a need_login value. The topics have an id,
 * name and icon. The bar entries have a name, icon, direct string and need_login value.
 * close_topics_cover is a plain boolean. Each nested type is its own class, so TopicsEntity here
 * is not the one in PaiMyTopicActivityEntity or PaiNewTopicEntity.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PaiRecommendEntity extends BaseResultEntity {

    /**
     * Null until setData is called.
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
         * Each list is held by reference as set and is null if never set, so an empty list and a
         * missing one read differently.
         */
        private List<TopAdEntity> top_ad;
        private List<TopicsEntity> topics;
        /**
         * A primitive boolean, so a result that never sets it reads as false.
         */
        private boolean close_topics_cover;
        private List<BarEntity> bar;

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public List<TopicsEntity> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicsEntity> topics) {
            this.topics = topics;
        }

        public boolean isClose_topics_cover() {
            return close_topics_cover;
        }

        public void setClose_topics_cover(boolean close_topics_cover) {
            this.close_topics_cover = close_topics_cover;
        }

        public List<BarEntity> getBar() {
            return bar;
        }

        public void setBar(List<BarEntity> bar) {
            this.bar = bar;
        }

        public static class TopAdEntity {

            private int id;
            private String image;
            /**
             * direct is kept as a string with no parsing. TopAdEntity and BarEntity both carry it
             * alongside need_login.
             */
            private String direct;
            /**
             * need_login is an int that reads as 0 when unset. Nothing here checks it before
             * direct is read.
             */
            private int need_login;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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
        }

        /**
         * Carries only an id, name and icon, with no count or follow flag, unlike the topic types
         * in PaiNewTopicEntity.
         */
        public static class TopicsEntity {

            private int id;
            private String name;
            private String icon;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /**
         * Shares direct and need_login with TopAdEntity but has a name and icon in place of image.
         * The two classes are not related by inheritance, so code handling both has to treat them
         * separately.
         */
        public static class BarEntity {

            private int id;
            private String name;
            private String icon;
            private String direct;
            private int need_login;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
}
