/*
 * WebAppInterface.setOutOpen posts it with the page's hide value; being a BaseModel lets post
 * attach the web view's tag.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class SetOutOpenEvent extends BaseModel {

    private int hide;

    /**
     * The no-argument form leaves hide at 0.
     */
    public SetOutOpenEvent() {
    }

    public SetOutOpenEvent(int hide){
        this.hide = hide;
    }

    public int getHide() {
        return hide;
    }
}
