package com.fentavex.net.forum.event;

/**
 * Switches the channel panel in or out of edit mode: action FINISH enters it, EDIT leaves it.
 * source names what asked for the switch.
 */
public class EditModeEvent {
    private String source;
    private String action;

    public EditModeEvent(String source, String action) {
        this.source = source;
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
