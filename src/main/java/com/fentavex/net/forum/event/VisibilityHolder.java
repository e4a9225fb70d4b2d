package com.fentavex.net.forum.event;

/**
 * Holds one visibility flag.
 */
public class VisibilityHolder {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }
}
