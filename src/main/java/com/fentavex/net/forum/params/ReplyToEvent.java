package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's request to reply to a comment: replyId is the comment id, uid the replied user's id,
 * name the name and hintName the hint name.
 */
public class ReplyToEvent extends BaseModel {

    private String replyId;
    private String uid;
    private String name;
    private String hintName;

    public ReplyToEvent(String replyId, String uid, String name, String hintName) {
        this.replyId = replyId;
        this.uid = uid;
        this.name = name;
        this.hintName = hintName;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHintName() {
        return hintName;
    }
}
