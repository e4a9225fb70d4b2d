/*
 * Holds one filter name as a Serializable value, so it can be passed in serialized form.
 */
package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;

public class ForumPlateFilterEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
