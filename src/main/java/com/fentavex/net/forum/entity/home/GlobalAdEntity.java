/*
 * Extends BaseResultEntity with a list of GlobalAdDataEntity records. Each record holds an id, a
 * status, an ad flag, a start and an end time, a direct string and an attached AttachesEntity. All
 * are plain fields behind getters and setters, with no checks between them.
 */
package com.fentavex.net.forum.entity.home;

import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GlobalAdEntity extends BaseResultEntity {

    /**
     * Null, not empty, until setData runs; the getter hands back the stored list itself.
     */
    private List<GlobalAdDataEntity> data;

    public List<GlobalAdDataEntity> getData() {
        return data;
    }

    public void setData(List<GlobalAdDataEntity> data) {
        this.data = data;
    }

    public static class GlobalAdDataEntity {

        private int id;
        private int status;
        private int is_ad;
        /**
         * start_time and end_time are longs and are never compared here, so an end before the
         * start is kept as given; no time-window test is done in this class.
         */
        private long start_time;
        private long end_time;
        private String direct;
        private AttachesEntity attaches;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public AttachesEntity getAttaches() {
            return attaches;
        }

        public void setAttaches(AttachesEntity attaches) {
            this.attaches = attaches;
        }
    }
}
