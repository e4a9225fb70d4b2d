/*
 * Ties one file upload to a forum post being published. It holds a reference to the
 * Forum_PublishEntity, its database id and a publish index. It also holds a map key plus a list
 * index that locate one image path, and the local path of a compressed copy. All of it is set and
 * read through plain accessors, with no checks.
 */
package com.fentavex.net.forum.entity.service;

import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;

public class ForumPublishUploadFileEntity {

    /**
     * A shared reference to the publish entity, not a copy, so changes to that entity made through
     * here reach every holder of it.
     */
    private Forum_PublishEntity forumPublishEntity;
    private long entityDBId;
    private int publish_index;
    /**
     * A boxed Long, unlike the other numbers: it starts null, and unboxing it into a long before
     * it is set throws NullPointerException.
     */
    private Long forumImagePathMapKey;
    private int forumImagePathListIndex;
    private String localCompressionPath;

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
