package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's report request: key is the reported item's id, value2 the user's id.
 */
public class ReportEvent extends BaseModel {

    private String key;
    private String value2;

    public ReportEvent(String key, String value2) {
        this.key = key;
        this.value2 = value2;
    }

    public String getKey() {
        return key;
    }

    public String getValue2() {
        return value2;
    }
}
