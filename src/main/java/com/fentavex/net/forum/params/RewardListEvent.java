package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's request to open the reward list; description is the list's header.
 */
public class RewardListEvent extends BaseModel {

    private int status;
    private String name;
    private String description;

    public RewardListEvent(int status, String name, String description) {
        this.status = status;
        this.name = name;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
