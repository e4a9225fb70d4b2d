package com.fentavex.net.forum.detail;

import com.fentavex.net.forum.entity.pai.PaiDetailsEntity;

public class RewardResultEvent {

    private String author;
    private String content;
    private int commentCount;
    private int likeCount;
    private int shareCount;
    private int viewCount;
    private PaiDetailsEntity.DataEntity.RepliesEntity replies;
    private float score;
    private String location;
    private String remark;

    /**
     * author is the tag of the web page that asked for the reward and content its script callback.
     */
    public RewardResultEvent(String author, String content) {
        this.author = author;
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getReplies() {
        return replies;
    }

    public void setReplies(PaiDetailsEntity.DataEntity.RepliesEntity replies) {
        this.replies = replies;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
