/*
 * Holds an image path fixed by the constructor, since there is no setter, and an async flag that
 * starts false.
 */
package com.fentavex.net.forum.entity.video;

public class VideoImageEntity {

    private String imagePath;
    private boolean async;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
