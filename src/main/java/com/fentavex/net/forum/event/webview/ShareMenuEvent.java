package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page shows or hides a menu button: buttonType 2 is the share and collect buttons, state
 * 1 hides them.
 */
public class ShareMenuEvent extends BaseModel {
    private int buttonType;
    private int state;

    public ShareMenuEvent(int buttonType, int state) {
        this.buttonType = buttonType;
        this.state = state;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getState() {
        return state;
    }
}
