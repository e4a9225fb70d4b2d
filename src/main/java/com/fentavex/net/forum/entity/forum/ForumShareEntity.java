/*
 * Collects everything a share action needs: thread and post ids, texts, link and image url, source
 * and flag ints, and the direct and edit-url strings. The constructor sets these 13 fields and
 * they have no setters afterwards, while bitmap, isCollect and authorId start as null or 0 and are
 * filled later through setters. Callers must call those setters before reading them, or get the
 * defaults.
 */
package com.fentavex.net.forum.entity.forum;

import android.graphics.Bitmap;

public class ForumShareEntity {

    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    /**
     * Set by the constructor, but no getter returns it in this class, so other classes cannot read
     * it.
     */
    private int canDelete;
    private int fid;
    private int pid;
    private int redPacketStatus;
    private int shareType;
    private String direct;
    private String allowEditUrl;
    /**
     * Holds a reference to an android.graphics.Bitmap, which keeps that image's pixel memory alive
     * for as long as this entity is reachable.
     */
    private Bitmap bitmap;
    private int isCollect;
    private int authorId;

    /**
     * The arguments are assigned in declaration order, and several of them share the types String
     * or int, so swapping two of them compiles without error but stores wrong values; check the
     * order against the parameter names.
     */
    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int canDelete,
                            int fid, int pid, int redPacketStatus, int shareType, String direct, String allowEditUrl) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.canDelete = canDelete;
        this.fid = fid;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
        this.allowEditUrl = allowEditUrl;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public int getFid() {
        return fid;
    }

    public int getPid() {
        return pid;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public String getDirect() {
        return direct;
    }

    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }
}
