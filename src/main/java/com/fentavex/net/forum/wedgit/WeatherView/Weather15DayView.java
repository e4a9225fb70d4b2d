package com.fentavex.net.forum.wedgit.WeatherView;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavex.net.forum.entity.weather.Weather15DayEntity;

import java.util.List;

/**
 * The daily forecast: the date and weather, the weather's icon and the temperatures of each day.
 */
public class Weather15DayView extends WeatherColumnsView {

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Weather15DayEntity.DataEntity> days) {
        clearColumns();
        for (Weather15DayEntity.DataEntity day : days) {
            addColumn(day.getDate() + "\n" + day.getWeather(), day.getWeather_code(), day.getTemperature());
        }
    }
}
