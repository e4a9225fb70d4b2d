package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's report request: replyId is the reported item's id, userId the user's id.
 */
public class ReportEvent extends BaseModel {

    private String replyId;
    private String userId;

    public ReportEvent(String replyId, String userId) {
        this.replyId = replyId;
        this.userId = userId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getUserId() {
        return userId;
    }
}
