/*
 * Wraps a list of DataEntity entries, each a city_id and city_name pair matching the two columns
 * of CityInfoEntity, though this class does not extend Model.
 */
package com.fentavex.net.forum.entity.weather;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class WeatherCityEntity extends BaseResultEntity {

    /**
     * Null until setData runs; entries keep the order they were given in, and duplicates are not
     * removed.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private String city_id;
        private String city_name;

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }
}
