/*
 * Adds to BaseResultEntity a data object holding one int named open, which starts at 0. data is
 * null until setData runs, so callers check it first.
 */
package com.fentavex.net.forum.entity.login;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class VerifyCodeEntiry extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int open;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
