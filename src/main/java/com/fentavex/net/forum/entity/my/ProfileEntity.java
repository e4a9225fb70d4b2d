/*
 * Wraps a DataEntity with profile_done and profile_percent ints and a profile_url string, all
 * passed through their accessors unchanged.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class ProfileEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int profile_done;
        /**
         * profile_percent is accepted as given, with no clamping to the range 0 through 100, and
         * profile_done is not derived from it. Both read 0 until set.
         */
        private int profile_percent;
        private String profile_url;

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public int getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(int profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }
    }
}
