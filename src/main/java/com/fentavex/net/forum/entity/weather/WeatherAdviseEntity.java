/*
 * Pairs a title with detail text; both are plain strings that stay null until set and are never
 * checked.
 */
package com.fentavex.net.forum.entity.weather;

public class WeatherAdviseEntity {

    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
