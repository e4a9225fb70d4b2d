package com.fentavex.net.forum.payload;

/**
 * A distance payload. A type 2 payload carries a range; one whose start is 3 carries the label
 * shown as the distance.
 */
public class RangePayload {

    private int type;
    private int range;
    private int start;
    private String label;

    public void setType(int type) {
        this.type = type;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getStart() {
        return start;
    }

    public String getLabel() {
        return label;
    }
}
