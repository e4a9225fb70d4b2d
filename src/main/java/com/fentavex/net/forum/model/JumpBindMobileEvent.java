package com.fentavex.net.forum.model;

/**
 * Only second is set at construction; first stays null and enabled stays false until their setters
 * run.
 */
public class JumpBindMobileEvent {

    private String second;
    private String first;

    private boolean enabled;


    public JumpBindMobileEvent(String second) {
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
