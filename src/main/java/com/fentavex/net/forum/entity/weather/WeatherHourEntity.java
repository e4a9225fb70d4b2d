package com.fentavex.net.forum.entity.weather;

public class WeatherHourEntity {
}
