package com.fentavex.net.forum.state;

/**
 * An on/off setting that changed.
 */
public class ToggleState {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
