package com.fentavex.net.forum.upload;

/**
 * The outcome of an avatar upload: fromType is the from_type of the screen that started it, key
 * the uploaded file's key with its width and height.
 */
public class UploadAvatarEvent {
    private String fromType;
    private boolean success;
    private String key;
    private int width;
    private int height;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
