/*
 * Records the state of one video upload: an id, a path, compression and upload progress, a state
 * code, a duration and a file size. Every field is set and read directly, with no checks between
 * them.
 */
package com.fentavex.net.forum.entity.video;

public class VideoUploadStateEntity {

    /**
     * A boxed Long, so it is null until setId is called.
     */
    private Long id;
    private String path;
    /**
     * The progress values are doubles with no range enforced here, and nothing ties
     * compressProgress to uploadProgress.
     */
    private double compressProgress;
    private double uploadProgress;
    private int state;
    /**
     * Duration is text, unlike the numeric fileSize.
     */
    private String duration;
    private double fileSize;

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public double getCompressProgress() {
        return compressProgress;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public int getState() {
        return state;
    }

    public String getDuration() {
        return duration;
    }

    public double getFileSize() {
        return fileSize;
    }
}
