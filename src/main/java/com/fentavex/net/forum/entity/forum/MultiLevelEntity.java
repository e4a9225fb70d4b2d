/*
 * Serializable pair of an option id and its text, both null until set; SortTypeEntity.DataBean
 * keeps lists of these in its select field.
 */
package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;

public class MultiLevelEntity implements Serializable {

    private String optionid;
    private String content;

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
