package com.fentavex.net.forum.model.state;

public class PublishButtonVisibilityEvent {

    /**
     * 0 hides the publish button, 1 shows it; a post left unset (-1) changes nothing.
     */
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
