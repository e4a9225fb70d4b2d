package com.fentavex.net.forum.event;

/**
 * A forum's favor change: position is the new favor state, checked tells whether it came from
 * the all-forums list, and type is then the index of the forum in its parent.
 */
public class ForumFavorEvent {
    private int id;
    private String title;
    private String content;
    private int position;
    private boolean checked;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
