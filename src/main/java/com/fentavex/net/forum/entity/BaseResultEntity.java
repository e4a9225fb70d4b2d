package com.fentavex.net.forum.entity;

/**
 * The ret and text every server answer carries; ret 0 means success, text is the server's message.
 */
public class BaseResultEntity {

    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
