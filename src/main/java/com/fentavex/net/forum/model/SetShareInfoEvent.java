/*
 * Carries share settings (title, image, content, link, a value, a share type and a direct string)
 * together with the name of the callback to answer. Two constructors set the same fields, and only
 * the second also sets wxParams, so an event built with the first returns null from getWxParams.
 * No setters exist, so every field keeps its constructor value.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;
import com.fentavex.net.forum.entity.WxParams;

public class SetShareInfoEvent extends BaseModel {
    /**
     * Starts true and has no setter, so isEnabled returns true for every instance.
     */
    private boolean enabled = true;

    private String callbackName;
    private String title;
    private String image;
    private String content;
    private String link;
    private String value;
    private int shareType;
    private String direct;
    private WxParams wxParams;

    /**
     * Argument order differs from field order: value comes first and callbackName second, so
     * swapping them at a call site still compiles but mixes the two up.
     */
    public SetShareInfoEvent(String value, String callbackName, String title, String image, String content, String link, int shareType,String direct) {
        this.callbackName = callbackName;
        this.title = title;
        this.image = image;
        this.content = content;
        this.link = link;
        this.value = value;
        this.shareType = shareType;
        this.direct=direct;
    }

    public SetShareInfoEvent(String value, String callbackName, String title, String image, String content, String link, int shareType,String direct,WxParams wxParams) {
        this.callbackName = callbackName;
        this.title = title;
        this.image = image;
        this.content = content;
        this.link = link;
        this.value = value;
        this.shareType = shareType;
        this.direct=direct;
        this.wxParams=wxParams;
    }


    public WxParams getWxParams() {
        return wxParams;
    }

    public int getShareType() {
        return shareType;
    }

    public String getDirect() {
        return direct;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCallbackName() {
        return callbackName;
    }

    /**
     * Overrides BaseModel's getValue to return the first constructor argument.
     */
    @Override
    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
