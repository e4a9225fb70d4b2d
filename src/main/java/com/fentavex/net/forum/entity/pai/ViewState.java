package com.fentavex.net.forum.entity.pai;

/**
 * The paging and scroll state of one feed tab. Pages are 1-based, so a new state starts at page 1,
 * the value that a reset sets again.
 */
public class ViewState {

    private int page = 1;
    private int cursor;
    private int position;
    private int offset;
    private int footState;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }
}
