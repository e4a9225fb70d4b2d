package com.fentavex.net.forum.model.state;

public class DefaultIndex {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
