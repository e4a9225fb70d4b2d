/*
 * A plain holder, not a BaseModel, so WebAppInterface.post would set no web view tag on it.
 */
package com.fentavex.net.forum.model;

/**
 * Holds one callbackName, fixed at construction.
 */
public class X5JumpNewWebviewEvent {
    private String callbackName;

    public X5JumpNewWebviewEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
