/*
 * Holds one forum list page: a BaseResultEntity wrapper around a DataEntity with the theme type,
 * the is_sort and top_limit ints, sort entries, forum header data, a topped thread list and a main
 * thread list. ForumEntity gives the header values and ThreadEntity gives one row's values.
 * ThreadEntity is also the base of Forum_48HotActivityEntity.DataEntity, so changing its fields
 * changes that result as well.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ForumListActivityEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Every field starts as null or 0 and changes only through its setter, and nothing checks that
     * the values agree with each other.
     */
    public static class DataEntity {

        private ThemeTypeEntity type;
        /**
         * An int flag kept as it is; no method reads it to decide whether sort is filled.
         */
        private int is_sort;
        /**
         * Holds SortEntity objects, which have no fields, so elements carry no data of their own
         * and only the list's size and null state can be read.
         */
        private List<SortEntity> sort;
        private ForumEntity forum;
        /**
         * Uses the same ThreadEntity type as thread, so one piece of code can render both the
         * topped list and the main list.
         */
        private List<ThreadEntity> topped;
        /**
         * Stored separately from topped, and nothing compares it with topped.size(); any limit has
         * to be applied by the caller.
         */
        private int top_limit;
        private List<ThreadEntity> thread;

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }

        public List<SortEntity> getSort() {
            return sort;
        }

        public void setSort(List<SortEntity> sort) {
            this.sort = sort;
        }

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<ThreadEntity> getTopped() {
            return topped;
        }

        public void setTopped(List<ThreadEntity> topped) {
            this.topped = topped;
        }

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        /**
         * Declared with no fields or methods; adding fields here changes what every element of the
         * sort list carries.
         */
        public static class SortEntity {
        }

        /**
         * Separate from ForumResultEntity.ForumThreadEntity.ForumEntity, which has an extra
         * descrip field, so the two classes cannot be assigned to each other.
         */
        public static class ForumEntity {

            private int fid;
            private String name;
            private String logo;
            /**
             * favors is a String while isfavor is an int, and neither is derived from the other
             * here, so updating one leaves the other unchanged.
             */
            private String favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getFavors() {
                return favors;
            }

            public void setFavors(String favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * Not final and has public accessors, so Forum_48HotActivityEntity.DataEntity extends it;
         * a field added here appears in both results.
         */
        public static class ThreadEntity {

            private int tid;
            private String subject;
            private String author;
            private String avatar;
            /**
             * Kept as a String with no parsing, so any date formatting or sorting happens in the
             * caller.
             */
            private String dateline;
            /**
             * replies and views default to 0 when unset, which a caller cannot tell apart from a
             * real count of zero.
             */
            private int replies;
            private int views;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public int getReplies() {
                return replies;
            }

            public void setReplies(int replies) {
                this.replies = replies;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }
        }
    }
}
