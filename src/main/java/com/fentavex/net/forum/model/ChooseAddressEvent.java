package com.fentavex.net.forum.model;

/**
 * A string pair with a count that can be changed after construction.
 */
public class ChooseAddressEvent {

    private String first;
    private String second;

    /**
     * count starts at 0 until setCount is called.
     */
    int count;


    public ChooseAddressEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Appending "" means the result is never null; a null first comes back as the text "null".
     * getSecond does the same.
     */
    public String getFirst() {
        return first + "";
    }

    public String getSecond() {
        return second + "";
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
