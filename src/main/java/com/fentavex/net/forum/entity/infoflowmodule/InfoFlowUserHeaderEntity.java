/*
 * Holds a user header for the info flow: avatar, username and signature strings, an int is_vip, a
 * list of TagsData values and a direct string, each behind a plain getter and setter.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import com.fentavex.net.forum.entity.my.TagsData;

import java.util.List;

public class InfoFlowUserHeaderEntity {

    private String avatar;
    private String username;
    private String signature;
    /**
     * An int rather than a boolean; it reads as 0 when never set.
     */
    private int is_vip;
    /**
     * Null until setTags runs; the caller's list is kept and returned without a copy.
     */
    private List<TagsData> tags;
    private String direct;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
