package com.fentavex.net.forum.model.state;

/**
 * Holds the type id of a picked thread type, fixed at construction.
 */
public class ThemeTypeIdHolder {

    private int code;

    public ThemeTypeIdHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
