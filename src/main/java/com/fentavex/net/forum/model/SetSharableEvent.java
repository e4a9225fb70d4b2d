/*
 * Made by WebAppInterface.setSharable from the page's sharable flag; post gives it the web view's
 * tag, since it extends BaseModel.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class SetSharableEvent extends BaseModel {
    private int sharable;

    public SetSharableEvent(int sharable) {
        this.sharable = sharable;
    }

    /**
     * The no-argument form leaves sharable at 0.
     */
    public SetSharableEvent() {
    }

    public int getSharable() {
        return sharable;
    }
}
