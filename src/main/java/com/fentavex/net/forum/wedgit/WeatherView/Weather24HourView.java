/*
 * Rebuilds the hourly forecast from a list, one column per entry with the hour above the icon and
 * the temperature below.
 */
package com.fentavex.net.forum.wedgit.WeatherView;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavex.net.forum.entity.weather.WeatherHourEntity;

import java.util.List;

/**
 * The hourly forecast: the hour, the weather's icon and the temperature of each hour.
 */
public class Weather24HourView extends WeatherColumnsView {

    public Weather24HourView(Context context) {
        this(context, null);
    }

    public Weather24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<WeatherHourEntity> hours) {
        // Clears first so a second call replaces the columns instead of appending to them.
        clearColumns();
        for (WeatherHourEntity hour : hours) {
            addColumn(hour.getHour(), hour.getWeather_code(), hour.getTemperature());
        }
    }
}
