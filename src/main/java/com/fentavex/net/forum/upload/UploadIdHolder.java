package com.fentavex.net.forum.upload;

/**
 * A thread of the upload queue failed; index is its place in the queue.
 */
public class UploadIdHolder {
    private int index;

    public UploadIdHolder(int index) {
        this.index = index;
    }
}
