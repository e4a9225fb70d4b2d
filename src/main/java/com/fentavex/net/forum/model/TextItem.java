/*
 * Wraps one string as a BaseModel subtype, storing whatever is passed, null included, without
 * checks.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

/**
 * Holds one string, fixed at construction.
 */
public class TextItem extends BaseModel {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
