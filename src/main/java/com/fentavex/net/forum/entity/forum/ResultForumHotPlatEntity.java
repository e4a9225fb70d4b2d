/*
 * Result whose data holds a list of ForumHotPlatEntity plus one separate ForumHotPlatEntity in
 * allforum. Both are built from the same five fields: fid, name, logo, an is_skip int and url, and
 * all object fields stay null until set.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultForumHotPlatEntity extends BaseResultEntity {

    private ForumAllPlatEntity data;

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }

    public static class ForumAllPlatEntity {

        private List<ForumHotPlatEntity> forums;
        /**
         * A single entry kept in its own field rather than in forums, so code that shows the list
         * together with this entry must combine them itself and check it for null.
         */
        private ForumHotPlatEntity allforum;

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        public static class ForumHotPlatEntity {

            /**
             * fid is a String here, unlike the int fid in PostStringEntity.Params and
             * GiftSourceEntity.
             */
            private String fid;
            private String name;
            private String logo;
            /**
             * is_skip is an int flag paired with url; a value never set reads 0.
             */
            private int is_skip;
            private String url;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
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

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
