/*
 * Holds a result made of a list of feed items, a topic and a chat group. The outer class wraps one
 * DataEntity beside whatever BaseResultEntity carries. DataEntity nests TopicEntity, with its
 * owner and joined users, and PaiGroupEntity. Every member is a plain field behind a getter and
 * setter, so nothing is checked or computed. Unset references stay null and unset ints stay 0, so
 * callers must test for both.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

public class Pai_Tag_NewFragmentEntity extends BaseResultEntity {

    /**
     * Null until setData is called. getData hands back this same DataEntity object, so changes
     * made through it show in this result.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The list is stored and returned by reference, not copied, so adding to what getList
         * returns changes this entity.
         */
        private List<ListEntity> list;
        private TopicEntity topic;
        /**
         * May be null when no group is set; the getter does not substitute an empty object.
         */
        private PaiGroupEntity chat_group;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public TopicEntity getTopic() {
            return topic;
        }

        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        public PaiGroupEntity getChat_group() {
            return chat_group;
        }

        public void setChat_group(PaiGroupEntity chat_group) {
            this.chat_group = chat_group;
        }

        /**
         * Declares no members of its own, so each element of list has exactly the fields and
         * methods of InfoFlowPaiEntity. Its use is as the element type of list.
         */
        public static class ListEntity extends InfoFlowPaiEntity {
        }

        /**
         * The topic carried with the list: names and share text, a share link, an icon and a
         * banner with its size, a follow value, join counts and users, and an owner.
         */
        public static class TopicEntity {

            private int id;
            private String name;
            private String introduce;
            private String share_introduce;
            private String share_url;
            private String icon;
            private String banner;
            /**
             * banner_w and banner_h are plain ints that start at 0. A caller that scales the
             * banner by banner_h / banner_w must check banner_w first, because integer division by
             * zero throws ArithmeticException.
             */
            private int banner_w;
            private int banner_h;
            private String direct;
            /**
             * Kept as an int, not a boolean, so code reading it compares numbers; an absent value
             * reads as 0.
             */
            private int is_followed;
            /**
             * A String stored beside the int join_user_count. It is taken as given and need not
             * match join_user_count or the size of join_user, because nothing here keeps the three
             * in step.
             */
            private String join_img_numStr;
            private int join_user_count;
            private OwnerEntity owner;
            /**
             * Holds only avatars. Its length is independent of join_user_count.
             */
            private List<JoinUserEntity> join_user;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getShare_introduce() {
                return share_introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public int getBanner_w() {
                return banner_w;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public int getBanner_h() {
                return banner_h;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public int getJoin_user_count() {
                return join_user_count;
            }

            public void setJoin_user_count(int join_user_count) {
                this.join_user_count = join_user_count;
            }

            public OwnerEntity getOwner() {
                return owner;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public List<JoinUserEntity> getJoin_user() {
                return join_user;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            /**
             * Only an id and an icon for the topic's owner.
             */
            public static class OwnerEntity {

                private int id;
                private String icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }

            public static class JoinUserEntity {

                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }

        /**
         * The chat group tied to this data. gid is an int while eid is a String, so the two ids
         * are read with different types.
         */
        public static class PaiGroupEntity {

            private int gid;
            private String eid;
            private String name;
            private String cover;
            private String desc;
            /**
             * An int whose values are not checked here; it reads 0 if absent.
             */
            private int is_max;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }
        }
    }
}
