package com.fentavex.net.forum.model.item;

import com.fentavex.net.forum.base.BaseModel;

public class TitledItem extends BaseModel {

    /**
     * Nothing in this class assigns title, so getTitle returns null unless the field is filled by
     * other means.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
