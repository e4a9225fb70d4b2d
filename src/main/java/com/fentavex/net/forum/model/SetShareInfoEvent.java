package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;
import com.fentavex.net.forum.entity.WxParams;

public class SetShareInfoEvent extends BaseModel {
    /**
     * No setter exists, so the shown code always reports a message as enabled.
     */
    private boolean enabled = true;

    private String url;
    private String imageUrl;
    private String description;
    private String shareUrl;
    private String icon;
    private String value;
    private int count;
    private String tag;
    private WxParams wxParams;

    /**
     * value comes first here but is assigned after the other fields. This form leaves wxParams
     * null, so getWxParams callers must handle null.
     */
    public SetShareInfoEvent(String value, String url, String imageUrl, String description, String shareUrl, String icon, int count,String tag) {
        this.url = url;
        this.imageUrl = imageUrl;
        this.description = description;
        this.shareUrl = shareUrl;
        this.icon = icon;
        this.value = value;
        this.count = count;
        this.tag=tag;
    }

    /**
     * Same as the constructor above, but it also stores wxParams. Keep the shared assignments in
     * step between the two.
     */
    public SetShareInfoEvent(String value, String url, String imageUrl, String description, String shareUrl, String icon, int count,String tag,WxParams wxParams) {
        this.url = url;
        this.imageUrl = imageUrl;
        this.description = description;
        this.shareUrl = shareUrl;
        this.icon = icon;
        this.value = value;
        this.count = count;
        this.tag=tag;
        this.wxParams=wxParams;
    }


    public WxParams getWxParams() {
        return wxParams;
    }

    public int getCount() {
        return count;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Overrides BaseModel's getValue, so code holding a BaseModel gets this message's value.
     */
    @Override
    public String getValue() {
        return value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIcon() {
        return icon;
    }
}
