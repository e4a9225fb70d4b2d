package com.fentavex.net.forum.base;

/**
 * Base of the events that a page's web view hands to its screen. The tag names the web view the
 * event came from; one screen reads it as getPageTag, the other as getWebviewTag.
 */
public class BaseModel {

    private String webviewTag;

    public String getWebviewTag() {
        return webviewTag;
    }

    public void setWebviewTag(String webviewTag) {
        this.webviewTag = webviewTag;
    }

    public String getPageTag() {
        return webviewTag;
    }

    /**
     * Subclasses that carry a value override this; the base carries none.
     */
    public String getValue() {
        return null;
    }
}
