package com.fentavex.net.forum.upload;

import com.fentavex.net.forum.entity.forum.ForumPublishEntity;

import java.util.List;

/**
 * A thread was published from the upload queue: its tid, the queue index, the forum fid and
 * title, and the attachments sent with it.
 */
public class UploadForumSuccessEvent {
    private String tid;
    private int index;
    private String fid;
    private String title;
    private List<ForumPublishEntity> attachments;

    public UploadForumSuccessEvent(String tid, int index) {
        this.tid = tid;
        this.index = index;
    }

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAttachments(List<ForumPublishEntity> attachments) {
        this.attachments = attachments;
    }
}
