/*
 * WebAppInterface.openShare builds it from the page's platform number; as a BaseModel it gets the
 * web view's tag before posting.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class OpenShareEvent extends BaseModel {
    private int platform;

    /**
     * The no-argument form leaves platform at 0.
     */
    public OpenShareEvent() {
    }

    public OpenShareEvent(int platform){
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }
}
