package com.fentavex.net.forum.upload;

/**
 * A pai post of the upload queue failed; index is its place in the queue.
 */
public class UploadCounter {
    private int index;

    public UploadCounter(int index) {
        this.index = index;
    }
}
