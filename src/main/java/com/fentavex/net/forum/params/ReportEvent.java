package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's report request: key is the reported item's id, userId the user's id.
 */
public class ReportEvent extends BaseModel {

    private String key;
    private String userId;

    public ReportEvent(String key, String userId) {
        this.key = key;
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }
}
