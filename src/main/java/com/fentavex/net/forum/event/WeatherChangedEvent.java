package com.fentavex.net.forum.event;

/**
 * The weather shown on the home page: whether it is enabled, the image as title and the city
 * name as url.
 */
public class WeatherChangedEvent {
    private boolean enabled;
    private String title;
    private String url;

    public WeatherChangedEvent(boolean enabled, String title, String url) {
        this.enabled = enabled;
        this.title = title;
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
