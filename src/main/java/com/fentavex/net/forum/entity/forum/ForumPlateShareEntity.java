/*
 * Holds share data (title, url, desc, image, direct) as Serializable Strings with plain getters
 * and setters. Every field is a String, so the whole object serializes without extra requirements
 * on its field types.
 */
package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;

public class ForumPlateShareEntity implements Serializable {

    private String title;
    private String url;
    private String desc;
    private String image;
    /**
     * Kept as a String with no parsing or checks here, so callers interpret it themselves.
     */
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
