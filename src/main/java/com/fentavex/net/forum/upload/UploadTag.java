package com.fentavex.net.forum.upload;

/**
 * An avatar upload failed; message says why.
 */
public class UploadTag {
    private String message;

    public UploadTag(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
