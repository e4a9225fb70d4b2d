/*
 * Describes a reply for Java serialization: forum and post ids as Strings, a list of
 * FlashAttEntity attachment ids and a list of ReplyImageEntity entries. Each ReplyImageEntity can
 * hold a FlashAttEntity, a binary string and a path. Every nested class implements Serializable,
 * because serializing a ForumReplyEntity walks into both lists.
 */
package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumReplyEntity implements Serializable {

    private String fid;
    private String pid;
    /**
     * The List instances placed here must be serializable themselves, as ArrayList is, or
     * serialization fails.
     */
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    /**
     * Must stay Serializable: it appears both directly in flashatt and inside each
     * ReplyImageEntity.
     */
    public static class FlashAttEntity implements Serializable {

        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    public static class ReplyImageEntity implements Serializable {

        /**
         * Written through its setter only, with no getter in this class, yet it is still carried
         * along when the object is serialized.
         */
        private FlashAttEntity flashAttEntity;
        /**
         * Set through its setter only, and the whole string is written out with the object when it
         * is serialized.
         */
        private String binary;
        private String path;

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
