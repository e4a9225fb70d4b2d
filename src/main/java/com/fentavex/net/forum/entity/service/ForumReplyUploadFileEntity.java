/*
 * Ties one file upload to a forum reply. It holds the ForumReplyEntity reference, a map key and a
 * list index that locate one path, and the local path of a compressed copy.
 */
package com.fentavex.net.forum.entity.service;

import com.fentavex.net.forum.entity.forum.ForumReplyEntity;

public class ForumReplyUploadFileEntity {

    private ForumReplyEntity forumReplyEntity;
    /**
     * A boxed Long that starts null; auto-unboxing it before it is set throws
     * NullPointerException.
     */
    private Long forumReplyPathMapKey;
    private int forumReplyPathListIndex;
    private String localCompressionPath;

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
