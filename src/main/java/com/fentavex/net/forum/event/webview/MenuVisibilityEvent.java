package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page shows or hides a menu button: type 2 is the share and collect buttons, hide 1
 * hides them.
 */
public class MenuVisibilityEvent extends BaseModel {
    private int type;
    private int hide;

    public MenuVisibilityEvent(int type, int hide) {
        this.type = type;
        this.hide = hide;
    }

    public int getType() {
        return type;
    }

    public int getHide() {
        return hide;
    }
}
