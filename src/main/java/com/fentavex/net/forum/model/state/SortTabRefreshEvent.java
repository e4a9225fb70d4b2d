package com.fentavex.net.forum.model.state;

/**
 * A sort key with an enabled flag; the flag starts false.
 */
public class SortTabRefreshEvent {

    private String name;
    private boolean enabled;

    public SortTabRefreshEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
