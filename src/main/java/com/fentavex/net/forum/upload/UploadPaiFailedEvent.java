package com.fentavex.net.forum.upload;

/**
 * A pai post of the upload queue failed; index is its place in the queue.
 */
public class UploadPaiFailedEvent {
    private int index;

    public UploadPaiFailedEvent(int index) {
        this.index = index;
    }
}
