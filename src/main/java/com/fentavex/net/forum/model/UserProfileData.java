package com.fentavex.net.forum.model;

import com.fentavex.net.forum.entity.my.AudioInfoEntity;
import com.fentavex.net.forum.entity.my.BasicInfoEntity;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;

/**
 * A change to the profile being edited. type says which field changed; content and index carry
 * a picked option's text and position, path a removed photo's file, and data the audio, basic
 * info or photo that type 15, 18 or 12 delivers.
 */
public class UserProfileData {

    private int type;
    private String content;
    private int index;
    private String path;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public AudioInfoEntity getAudioInfo() {
        return (AudioInfoEntity) data;
    }

    public BasicInfoEntity getBasicInfo() {
        return (BasicInfoEntity) data;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return (PhotoInfoEntity) data;
    }
}
