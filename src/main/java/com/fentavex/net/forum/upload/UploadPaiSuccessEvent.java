package com.fentavex.net.forum.upload;

/**
 * A pai post of the upload queue was published: its id, share url and image, the direct link,
 * its place among the user's queued posts, and for a video the video and cover paths.
 */
public class UploadPaiSuccessEvent {
    private int sid;
    private String shareUrl;
    private String shareImg;
    private String direct;
    private int position;
    private String videoPath;
    private String coverPath;

    public UploadPaiSuccessEvent(int sid, String shareUrl, String shareImg, String direct) {
        this.sid = sid;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getSid() {
        return sid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
