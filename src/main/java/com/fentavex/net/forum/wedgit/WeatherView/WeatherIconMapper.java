package com.fentavex.net.forum.wedgit.WeatherView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;

/**
 * The icon of a weather code: the drawable weather_day_ and the code, else weather_day_0.
 */
public class WeatherIconMapper {

    public static int getIconRes(int weatherCode) {
        MyApplication app = MyApplication.getInstance();
        int id = app.getResources().getIdentifier("weather_day_" + weatherCode, "drawable", app.getPackageName());
        return id == 0 ? R.drawable.weather_day_0 : id;
    }
}
