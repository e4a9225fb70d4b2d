/*
 * Holds an image url and the two strings w and h, each stored and returned unchanged; none of the
 * three is checked or parsed.
 */
package com.fentavex.net.forum.entity.my;

public class PaiImageEntity {

    private String url;
    private String w;
    private String h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }
}
