package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page shows or hides a menu button: buttonType 2 is the share and collect buttons, hide
 * 1 hides them.
 */
public class ShareMenuEvent extends BaseModel {
    private int buttonType;
    private int hide;

    public ShareMenuEvent(int buttonType, int hide) {
        this.buttonType = buttonType;
        this.hide = hide;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getHide() {
        return hide;
    }
}
