/*
 * Result whose data is directly a list of SubForumEntity rather than an object wrapping one, so
 * getData() returns the list itself and may be null. Each entry holds fid, name, logo and favors
 * as Strings and isfavor as an int.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultSubForumEntity extends BaseResultEntity {

    private List<SubForumEntity> data;

    public List<SubForumEntity> getData() {
        return data;
    }

    public void setData(List<SubForumEntity> data) {
        this.data = data;
    }

    /**
     * Shares five fields with ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity but is a
     * separate class, so the two types are not interchangeable.
     */
    public static class SubForumEntity {

        private String fid;
        private String name;
        private String logo;
        /**
         * favors is text, so numeric display or arithmetic needs parsing.
         */
        private String favors;
        private int isfavor;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getFavors() {
            return favors;
        }

        public void setFavors(String favors) {
            this.favors = favors;
        }

        public int getIsfavor() {
            return isfavor;
        }

        public void setIsfavor(int isfavor) {
            this.isfavor = isfavor;
        }
    }
}
