/*
 * Adds to BaseResultEntity a list of DataEntity rows, each made of three strings with accessors.
 * The list and every string start as null until set.
 */
package com.fentavex.net.forum.entity.home;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * A page of the site's activities (home/activities): each with a cover, a title and the link it
 * opens.
 */
public class HomeActivitiesEntity extends BaseResultEntity {

    /**
     * getData returns this same list object, so callers that modify it change the stored data.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private String title;
        private String cover;
        /**
         * direct is kept as a raw string; nothing here resolves or checks it.
         */
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
