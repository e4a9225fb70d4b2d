package com.fentavex.net.forum.model.state;

public class PublishButtonVisibilityEvent {

    /**
     * 0 hides the publish button, 1 shows it; a post left unset (-1) changes nothing.
     */
    private int show = -1;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
