package com.fentavex.net.forum.event;

/**
 * The weather shown on the home page: whether it is enabled, the image as imageUri and the city
 * name as cityName.
 */
public class WeatherChangedEvent {
    private boolean enabled;
    private String imageUri;
    private String cityName;

    public WeatherChangedEvent(boolean enabled, String imageUri, String cityName) {
        this.enabled = enabled;
        this.imageUri = imageUri;
        this.cityName = cityName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getCityName() {
        return cityName;
    }
}
