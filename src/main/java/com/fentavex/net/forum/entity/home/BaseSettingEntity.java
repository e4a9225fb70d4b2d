/*
 * Adds to BaseResultEntity a single data field holding a BaseSettingDataEntity, which stays null
 * until setData is called.
 */
package com.fentavex.net.forum.entity.home;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class BaseSettingEntity extends BaseResultEntity {

    private BaseSettingDataEntity data;

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }
}
