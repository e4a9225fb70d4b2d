/*
 * Holds one weather detail: the current conditions as strings, an int weather_code and an int
 * season, three DayEntity values t1 to t3, and lists of hourly rows, advice items and ads. Two
 * helpers return drawable ids from the generated R class. WeatherAdEntity reuses
 * PaiRecommendEntity.DataEntity.TopAdEntity unchanged, so each ad row has exactly that type's
 * fields. Every field is set and read only through its plain setter and getter.
 */
package com.fentavex.net.forum.entity.weather;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;

import java.util.List;

public class WeatherDetailDataEntity {

    private String area;
    private String lunar;
    /**
     * Each measurement here is a String kept as received, so a numeric value such as temperature
     * or UV has to be parsed by the caller.
     */
    private String temperature;
    private String weather;
    /**
     * weather_code and season are ints that default to 0 when absent, so a missing value reads the
     * same as a zero.
     */
    private int weather_code;
    private int season;
    private String wind_direction;
    private String wind_power;
    private String uv;
    private String uv_power;
    private String air;
    private String air_quality;
    /**
     * t1, t2 and t3 are three separate DayEntity fields rather than a list; each can be null on
     * its own, so code covering all days has to read and null-check them one by one.
     */
    private DayEntity t1;
    private DayEntity t2;
    private DayEntity t3;
    /**
     * The three lists are null until their setters run and are returned by reference, so adding to
     * a returned list changes this object.
     */
    private List<WeatherHourEntity> hourData;
    private List<WeatherAdviseEntity> advices;
    private List<WeatherAdEntity> ad;

    /**
     * The picture of the season's solar term. The project holds one placeholder picture for all
     * seasons.
     */
    public int getWeatherTermImg(int season) {
        // Returns an R.mipmap resource id, an int that stands for the image, not the image itself.
        return R.mipmap.weather_term;
    }

    /**
     * The header background for the weather code. The project holds one placeholder picture for
     * all codes.
     */
    public int getWeatherHeadBgImg(int weatherCode) {
        // The result is an R.mipmap id, the same int on every call.
        return R.mipmap.weather_head_bg;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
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

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_power() {
        return wind_power;
    }

    public void setWind_power(String wind_power) {
        this.wind_power = wind_power;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getUv_power() {
        return uv_power;
    }

    public void setUv_power(String uv_power) {
        this.uv_power = uv_power;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public DayEntity getT1() {
        return t1;
    }

    public void setT1(DayEntity t1) {
        this.t1 = t1;
    }

    public DayEntity getT2() {
        return t2;
    }

    public void setT2(DayEntity t2) {
        this.t2 = t2;
    }

    public DayEntity getT3() {
        return t3;
    }

    public void setT3(DayEntity t3) {
        this.t3 = t3;
    }

    public List<WeatherHourEntity> getHourData() {
        return hourData;
    }

    public void setHourData(List<WeatherHourEntity> hourData) {
        this.hourData = hourData;
    }

    public List<WeatherAdviseEntity> getAdvices() {
        return advices;
    }

    public void setAdvices(List<WeatherAdviseEntity> advices) {
        this.advices = advices;
    }

    public List<WeatherAdEntity> getAd() {
        return ad;
    }

    public void setAd(List<WeatherAdEntity> ad) {
        this.ad = ad;
    }

    /**
     * One day's summary: date, weather text, temperature and air quality as strings, plus an int
     * weather_code that defaults to 0.
     */
    public static class DayEntity {

        private String date;
        private String weather;
        private String temperature;
        private String air_quality;
        private int weather_code;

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

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getAir_quality() {
            return air_quality;
        }

        public void setAir_quality(String air_quality) {
            this.air_quality = air_quality;
        }

        public int getWeather_code() {
            return weather_code;
        }

        public void setWeather_code(int weather_code) {
            this.weather_code = weather_code;
        }
    }

    /**
     * Declares no members, so every field and method comes from TopAdEntity, and any change there
     * also changes the ad rows held here.
     */
    public static class WeatherAdEntity extends PaiRecommendEntity.DataEntity.TopAdEntity {
    }
}
