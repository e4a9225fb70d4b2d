/*
 * Describes a two-level forum tree: the result's data holds a list of ForumsEntity, and each one
 * has a fid, a name, a selection flag, a showextra int and a list of SubforumEntity entries. Each
 * sub-entry carries its own ids, logo, favor values, ordering ints and an optional
 * ThemeTypeEntity, so a full tree reaches three types deep. Every list and object field is null
 * until set, so walking the tree means checking data, forums, subforum and type in turn.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultAllForumEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Null until set; callers must treat a null list separately from an empty one before
         * iterating.
         */
        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        public static class ForumsEntity {

            /**
             * fid is a String here but an int in PostStringEntity.Params, so convert before
             * matching the two.
             */
            private String fid;
            private String name;
            private boolean isSelected;
            private int showextra;
            private List<SubforumEntity> subforum;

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

            /**
             * The getter is named isIsSelected, so the Java Beans property derived from it is
             * isSelected, matching the field and setIsSelected; a plain isSelected() getter would
             * give the property selected instead.
             */
            public boolean isIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public int getShowextra() {
                return showextra;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            /**
             * Has the same fid, name, logo, favors and isfavor fields as
             * ResultSubForumEntity.SubForumEntity, plus skip, url, ordering and type fields. The
             * two classes share no code, so a field added to one is not in the other.
             */
            public static class SubforumEntity {

                private String fid;
                private String name;
                private String logo;
                /**
                 * favors is held as text, so numeric display or arithmetic needs parsing first.
                 */
                private String favors;
                private int isfavor;
                private int is_skip;
                private String url;
                /**
                 * default_order and is_sort are ordering ints; nothing here sorts by them, so any
                 * sorting is done by callers.
                 */
                private int default_order;
                private int is_sort;
                /**
                 * ThemeTypeEntity is Serializable but SubforumEntity is not, so this entry cannot
                 * be Java-serialized as a whole; type may also be null.
                 */
                private ThemeTypeEntity type;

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

                public int getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(int default_order) {
                    this.default_order = default_order;
                }

                public int getIs_sort() {
                    return is_sort;
                }

                public void setIs_sort(int is_sort) {
                    this.is_sort = is_sort;
                }

                public ThemeTypeEntity getType() {
                    return type;
                }

                public void setType(ThemeTypeEntity type) {
                    this.type = type;
                }
            }
        }
    }
}
