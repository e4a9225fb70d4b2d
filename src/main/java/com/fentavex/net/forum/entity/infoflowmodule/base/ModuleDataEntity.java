/*
 * Models a result that extends BaseResultEntity with one data object. That object groups three
 * ModuleItemEntity lists (top, head and feed), an int cursor and an ext object of extra values.
 * ext carries a tab id, forum and share objects, tab_info, forumInfo and a LastIdEntity with two
 * int ids. Every level is a plain bean: values go in through setters and come back unchanged
 * through getters.
 */
package com.fentavex.net.forum.entity.infoflowmodule.base;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.forum.ForumPlateShareEntity;
import com.fentavex.net.forum.entity.forum.ForumTabEntity;
import com.fentavex.net.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowForumExtEntity;

import java.io.Serializable;
import java.util.List;

public class ModuleDataEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity, ExtEntity and LastIdEntity implement Serializable, so Java serialization needs
     * every object in their non-transient fields to be serializable when written. That covers list
     * elements and the forum, share, tab_info and forumInfo values; any one that isn't makes
     * writing throw NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        /**
         * top, head and feed each stay null until set, and their getters return the stored list
         * itself. Code that iterates them must handle null.
         */
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;
        /**
         * An int, so it reads 0 when never set; nothing in these classes moves it forward or
         * checks it.
         */
        private int cursor;
        private ExtEntity ext;

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        /**
         * Static nested at each level, so ExtEntity and LastIdEntity don't hold a reference to an
         * outer instance. They can be built on their own, and serializing them doesn't pull in the
         * enclosing object.
         */
        public static class ExtEntity implements Serializable {

            private int tabid;
            private InfoFlowForumExtEntity forum;
            private ForumPlateShareEntity share;
            private LastIdEntity last_id;
            private List<ForumTabEntity> tab_info;
            private HomeColumnForumExt forumInfo;

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }

            public LastIdEntity getLast_id() {
                return last_id;
            }

            public void setLast_id(LastIdEntity last_id) {
                this.last_id = last_id;
            }

            public List<ForumTabEntity> getTab_info() {
                return tab_info;
            }

            public void setTab_info(List<ForumTabEntity> tab_info) {
                this.tab_info = tab_info;
            }

            public HomeColumnForumExt getForumInfo() {
                return forumInfo;
            }

            public void setForumInfo(HomeColumnForumExt forumInfo) {
                this.forumInfo = forumInfo;
            }

            public static class LastIdEntity implements Serializable {

                /**
                 * Both ids are ints, so each reads 0 until its setter runs.
                 */
                private int post_favid;
                private int side_favid;

                public int getPost_favid() {
                    return post_favid;
                }

                public void setPost_favid(int post_favid) {
                    this.post_favid = post_favid;
                }

                public int getSide_favid() {
                    return side_favid;
                }

                public void setSide_favid(int side_favid) {
                    this.side_favid = side_favid;
                }
            }
        }
    }
}
