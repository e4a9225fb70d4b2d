package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's request to reply to a comment: title is the comment id, url the replied user's id,
 * message the name and imageUrl the hint name.
 */
public class ReplyToEvent extends BaseModel {

    private String title;
    private String url;
    private String message;
    private String imageUrl;

    public ReplyToEvent(String title, String url, String message, String imageUrl) {
        this.title = title;
        this.url = url;
        this.message = message;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
