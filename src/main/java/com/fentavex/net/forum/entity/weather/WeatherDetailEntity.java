/*
 * Wraps a single WeatherDetailDataEntity as its data, which stays null until setData is called.
 */
package com.fentavex.net.forum.entity.weather;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class WeatherDetailEntity extends BaseResultEntity {

    private WeatherDetailDataEntity data;

    public WeatherDetailDataEntity getData() {
        return data;
    }

    public void setData(WeatherDetailDataEntity data) {
        this.data = data;
    }
}
