package com.fentavex.net.forum.event.state;

/**
 * A greeting picked in a greet dialog: source is the tag of the screen that opened the dialog.
 */
public class PaiGreetEvent {
    private String source;
    private int greetType;
    private int targetUid;

    public PaiGreetEvent(String source, int greetType, int targetUid) {
        this.source = source;
        this.greetType = greetType;
        this.targetUid = targetUid;
    }

    public String getSource() {
        return source;
    }

    public int getGreetType() {
        return greetType;
    }

    public int getTargetUid() {
        return targetUid;
    }
}
