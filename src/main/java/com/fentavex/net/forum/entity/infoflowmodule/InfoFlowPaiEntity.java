/*
 * Holds one post of the info flow together with its author details, content, attachments, tags,
 * like and reply data, ad settings, target fields, share fields and direct string. Two nested
 * beans, Like and Reply, model the entries of the likes and replies lists. Every member only
 * stores and returns a value. Counts such as like_num and reply_num are kept apart from their
 * lists, and nothing here keeps them in step, so a list may hold fewer or more entries than its
 * count.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.my.TagsData;

import java.util.List;

public class InfoFlowPaiEntity {

    private int id;
    private int user_id;
    private String nickname;
    private String avatar;
    /**
     * Kept as a raw int; this class gives the values no meaning and does no range check.
     */
    private int gender;
    private int vip;
    private int u_level;
    private String lv_name;
    private int is_join_meet;
    private String group_name;
    private String group_color;
    /**
     * Kept as a String, so no date parsing or time zone handling happens in this class.
     */
    private String created_at;
    private String content;
    /**
     * The attaches, tags, likes and replies lists are each stored and returned by reference and
     * are null until their setters run.
     */
    private List<AttachesEntity> attaches;
    private List<TagsData> tags;
    private int module_from;
    private String address;
    /**
     * An int flag; setIs_liked does not change like_num or likes, so a caller that toggles it must
     * update those itself.
     */
    private int is_liked;
    /**
     * Set independently of the likes list; its value is not derived from likes.size().
     */
    private int like_num;
    private List<Like> likes;
    /**
     * Likewise set apart from replies, so it can differ from the number of Reply entries held.
     */
    private int reply_num;
    private List<Reply> replies;
    /**
     * is_ad and show_ad are separate ints, and neither setter touches the other.
     */
    private int is_ad;
    private int show_ad;
    /**
     * to_type, to_id and to_url are stored side by side with no check that they match one another.
     */
    private int to_type;
    private int to_id;
    private String to_url;
    private String share_url;
    private String share_img;
    private int redpkg;
    /**
     * Stored as given; this class does not read or interpret it.
     */
    private String direct;

    /**
     * Returns the same content field as getContent with no change, so both accessors agree, and
     * setContent is the only way to alter what either returns.
     */
    public String getTextViewContent() {
       return content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getU_level() {
        return u_level;
    }

    public void setU_level(int u_level) {
        this.u_level = u_level;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    /**
     * Also changes what getTextViewContent returns, since both read this one field.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public int getModule_from() {
        return module_from;
    }

    public void setModule_from(int module_from) {
        this.module_from = module_from;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    /**
     * One entry of the likes list, holding only a user id and an avatar string.
     */
    public static class Like {

        private int user_id;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * One entry of the replies list: its own id, the writer's user_id and nickname, the text, and
     * the reply_user_id and reply_nickname pair. The pair is stored as two plain fields, so
     * keeping them consistent is up to the caller.
     */
    public static class Reply {

        private int id;
        private int user_id;
        private String nickname;
        private String content;
        /**
         * An unset value reads as 0 and an unset reply_nickname as null; this class has no
         * separate marker for whether a reply target exists.
         */
        private int reply_user_id;
        private String reply_nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }
    }
}
