package com.fentavex.net.forum.model;

/**
 * Only webviewTag is set at construction; callbackName stays null and success stays false until their setters
 * run.
 */
public class JumpBindMobileEvent {

    private String webviewTag;
    private String callbackName;

    private boolean success;


    public JumpBindMobileEvent(String webviewTag) {
        this.webviewTag = webviewTag;
    }

    public String getWebviewTag() {
        return webviewTag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
