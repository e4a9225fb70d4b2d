/*
 * Wraps a list of DataEntity rows, each holding a date, weather text, an int weather_code and a
 * temperature string; the list is returned exactly as it was stored.
 */
package com.fentavex.net.forum.entity.weather;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class Weather15DayEntity extends BaseResultEntity {

    /**
     * Null until setData runs, so code that iterates it must handle both null and an empty list.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Date and temperature are kept as text and are never parsed or sorted here, so row order
         * is whatever order the setter received.
         */
        private String date;
        private String weather;
        private int weather_code;
        private String temperature;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public int getWeather_code() {
            return weather_code;
        }

        public void setWeather_code(int weather_code) {
            this.weather_code = weather_code;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
    }
}
