/*
 * Describes one photo: an int id, url, big_url, video_url, loaclUrl and key strings, and int type,
 * sort, width, height and maskStatus. It implements Serializable, and since every field is an int
 * or a String, both of which serialize, an instance can be written through Java object
 * serialization as it is.
 */
package com.fentavex.net.forum.entity.my;

import java.io.Serializable;

public class PhotoInfoEntity implements Serializable {

    private int id;
    private String url;
    private String big_url;
    private String video_url;
    /**
     * loaclUrl is a field separate from url, big_url and video_url. Nothing here fills one from
     * another, so each must be set on its own.
     */
    private String loaclUrl;
    private String key;
    private int type;
    /**
     * sort is a plain int with no ordering logic here. A caller sorting a list of these must do it
     * itself, and entries whose sort was never set all read 0 and so tie.
     */
    private int sort;
    private int width;
    private int height;
    /**
     * maskStatus, like type, is an int whose values are not defined in this class; it reads 0
     * until set.
     */
    private int maskStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaskStatus() {
        return maskStatus;
    }

    public void setMaskStatus(int maskStatus) {
        this.maskStatus = maskStatus;
    }
}
