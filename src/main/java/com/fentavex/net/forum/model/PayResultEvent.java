package com.fentavex.net.forum.model;

/**
 * The outcome of a payment. tag and title name the screen and the function (or chat peer) that
 * asked for it; index is the result code (9000 is success), label its text and count the id of
 * the paid order.
 */
public class PayResultEvent {

    private String tag;
    private String title;
    private int index;
    private String label;
    private int count;

    public PayResultEvent(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
