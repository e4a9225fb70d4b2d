package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's like request carrying the liked item's text id.
 */
public class TextParams extends BaseModel {

    private String text;

    public String getText() {
        return text;
    }
}
