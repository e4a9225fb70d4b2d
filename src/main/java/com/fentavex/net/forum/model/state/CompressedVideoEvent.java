/*
 * Carries a compressed video's path, width, height, id and an insert position through setters.
 * Only the position, width and height can be read back here, because path and videoId have setters
 * but no getters.
 */
package com.fentavex.net.forum.model.state;

public class CompressedVideoEvent {

    private String path;
    private int addPosition;
    private int width;
    private int height;
    private long videoId;

    public void setPath(String path) {
        this.path = path;
    }

    public int getAddPosition() {
        return addPosition;
    }

    public void setAddPosition(int addPosition) {
        this.addPosition = addPosition;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
