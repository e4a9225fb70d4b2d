/*
 * Saves a draft forum post (uid, forum id and name, cid, title, content, sortid, typeid) as an
 * ActiveAndroid row, and its local images as child rows in Forum_PublishImagePath. Each child
 * points to its post through the forumimagepath column, and imagePaths() reads the children back
 * by that link. The parent must be saved first so that it has an id, then each child gets
 * setForumPublish(parent) and is saved; the link is only as good as the parent id held when the
 * child was saved.
 */
package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Forum_PublishEntity")
public class Forum_PublishEntity extends Model {

    @Column(name = "uid")
    private String uid;
    @Column(name = "fid")
    private int fid;
    @Column(name = "fname")
    private String fname;
    /**
     * Has a getter but no setter in this class, so it is only filled when a stored row is loaded.
     */
    @Column(name = "cid")
    private String cid;
    @Column(name = "forumtitle")
    private String forumTitle;
    @Column(name = "forumcontent")
    private String forumContent;
    @Column(name = "sortid")
    private int sortid;
    @Column(name = "typeid")
    private int typeid;

    /**
     * The local images saved with this post.
     */
    public List<ForumImagePathEntity> imagePaths() {
        // ActiveAndroid stores a Model reference column as the referenced row's id, so matching
        // forumimagepath against getId() returns exactly the children linked to this saved row; a
        // deleted or never-saved parent matches none of them.
        return new Select().from(ForumImagePathEntity.class).where("forumimagepath = ?", getId()).execute();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getCid() {
        return cid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * Its own table, so deleting a Forum_PublishEntity row does nothing to these rows unless they
     * are deleted too.
     */
    @Table(name = "Forum_PublishImagePath")
    public static class ForumImagePathEntity extends Model {

        /**
         * Saved as the parent's row id, not as a copy of the parent's fields.
         */
        @Column(name = "forumimagepath")
        private Forum_PublishEntity forumPublish;
        @Column(name = "localimagepath")
        private String localImagePath;
        /**
         * Stored next to the local path, so one row can hold both the local file and its aid
         * string.
         */
        @Column(name = "aid")
        private String aid;

        public void setForumPublish(Forum_PublishEntity forumPublish) {
            this.forumPublish = forumPublish;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
