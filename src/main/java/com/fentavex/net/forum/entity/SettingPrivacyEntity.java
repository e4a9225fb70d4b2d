/*
 * Extends BaseResultEntity with a data field whose nested DataEntity carries a single boolean
 * flag, is_success.
 */
package com.fentavex.net.forum.entity;

public class SettingPrivacyEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Defaults to false, so a DataEntity whose flag was never set reads as false.
         */
        private boolean is_success;

        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}
