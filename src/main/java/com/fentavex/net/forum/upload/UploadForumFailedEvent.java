package com.fentavex.net.forum.upload;

/**
 * A thread of the upload queue failed; index is its place in the queue.
 */
public class UploadForumFailedEvent {
    private int index;

    public UploadForumFailedEvent(int index) {
        this.index = index;
    }
}
