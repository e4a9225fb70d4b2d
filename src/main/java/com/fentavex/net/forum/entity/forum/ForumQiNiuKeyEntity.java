/*
 * Stores one uploaded image record (owner item id, position, url, size, type, url index, uid) as
 * an ActiveAndroid row in the ForumQiNiuKeyEntity table. It is also the element type of
 * AddImgTextEntity's in-memory image list, so the same object can be kept in memory and saved on
 * its own.
 */
package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ForumQiNiuKeyEntity")
public class ForumQiNiuKeyEntity extends Model {

    /**
     * Boxed Long with only a setter in this class, so the stored value is written on save but read
     * back only through a query on the itemid column.
     */
    @Column(name = "itemid")
    private Long itemId;
    /**
     * Saved with the row, so after a reload the images can be put back in order by this value.
     */
    @Column(name = "position")
    private int position;
    @Column(name = "url")
    private String url;
    /**
     * width and height default to 0 if never set, and a caller that uses them for an aspect ratio
     * must guard against dividing by zero.
     */
    @Column(name = "width")
    private int width;
    @Column(name = "height")
    private int height;
    @Column(name = "type")
    private int type;
    /**
     * A separate int from position, and neither is derived from the other here.
     */
    @Column(name = "urlindex")
    private int urlIndex;
    @Column(name = "uid")
    private String uid;

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
