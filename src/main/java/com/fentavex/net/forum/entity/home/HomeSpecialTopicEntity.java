/*
 * Adds to BaseResultEntity one HomeSpecialTopicData, which bundles an info block, a
 * HomeSubjectShareEntity, a list of tags, a list of ModuleItemEntity items and a last_time int.
 * The info block holds a name, a description, a cover string and the cover's width and height;
 * each tag pairs an int id with a name. Every level is plain fields with accessors, so a reader
 * walks getData().getInfo() and the like, checking each step for null.
 */
package com.fentavex.net.forum.entity.home;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class HomeSpecialTopicEntity extends BaseResultEntity {

    /**
     * Null until setData runs; the nested info, share and lists are likewise null by default.
     */
    private HomeSpecialTopicData data;

    public HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicData data) {
        this.data = data;
    }

    public static class HomeSpecialTopicData {

        private HomeSpecialTopicInfo info;
        private HomeSubjectShareEntity share;
        /**
         * Both lists are returned as the same objects the setters stored, so changes through
         * either reference are shared, and duplicate tags or items are kept.
         */
        private List<HomeSpecialTopicTag> tag;
        private List<ModuleItemEntity> list;
        private int last_time;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public void setShare(HomeSubjectShareEntity share) {
            this.share = share;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public List<ModuleItemEntity> getList() {
            return list;
        }

        public void setList(List<ModuleItemEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public static class HomeSpecialTopicInfo {

            private String name;
            private String desc;
            private String cover;
            /**
             * cover_w and cover_h default to 0. An aspect ratio cover_h / (float) cover_w gives
             * 1080 / 1920 = 0.5625 for a 1920-by-1080 cover, but a 0 width must be guarded: in
             * float it yields Infinity or NaN, and in int division it throws ArithmeticException.
             */
            private int cover_w;
            private int cover_h;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }
        }

        public static class HomeSpecialTopicTag {

            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
