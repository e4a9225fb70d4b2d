package com.fentavex.net.forum.entity.pai;

/**
 * Tells whether a topic list was last scrolled up.
 */
public class PaiFloatEntity {

    private boolean isScrollUp;

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }
}
