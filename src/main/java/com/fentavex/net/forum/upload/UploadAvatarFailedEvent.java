package com.fentavex.net.forum.upload;

/**
 * An avatar upload failed; message says why.
 */
public class UploadAvatarFailedEvent {
    private String message;

    public UploadAvatarFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
