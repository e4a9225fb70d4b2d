/*
 * Wraps a DataEntity holding only an icon string. Both data and icon read null until set, so a
 * reader must check data before calling getIcon.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class ResultUploadAvatarEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
