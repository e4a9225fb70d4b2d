package com.fentavex.net.forum.entity.video;

public class VideoUploadStateEntity {

    private Long id;
    private String path;
    private double compressProgress;
    private double uploadProgress;
    private int state;
    private String duration;
    private String fileSize;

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

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
