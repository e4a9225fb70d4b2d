package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's request to open the reward list; header is the list's header.
 */
public class RewardListEvent extends BaseModel {

    private int status;
    private String name;
    private String header;

    public RewardListEvent(int status, String name, String header) {
        this.status = status;
        this.name = name;
        this.header = header;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }
}
