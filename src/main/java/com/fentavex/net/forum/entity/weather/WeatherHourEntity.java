/*
 * One hourly row: the hour and temperature as text and an int weather_code, which reads 0 when
 * never set; no field is parsed or checked.
 */
package com.fentavex.net.forum.entity.weather;

public class WeatherHourEntity {

    private String hour;
    private int weather_code;
    private String temperature;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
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
