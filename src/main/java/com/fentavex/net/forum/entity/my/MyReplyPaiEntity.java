/*
 * Describes one reply: an id, username, int gender, dateline, content, a single PaiImageEntity and
 * a TagsData list. ResultMyReplyPaiEntity carries a list of these.
 */
package com.fentavex.net.forum.entity.my;

import java.util.List;

public class MyReplyPaiEntity {

    private String id;
    private String username;
    private int gender;
    private String dateline;
    private String content;
    /**
     * Holds one image rather than the list that MyPublishPaiEntity holds. It stays null when not
     * set, and gender reads 0.
     */
    private PaiImageEntity image;
    private List<TagsData> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PaiImageEntity getImage() {
        return image;
    }

    public void setImage(PaiImageEntity image) {
        this.image = image;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }
}
