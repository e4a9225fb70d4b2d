/*
 * Wraps one Serializable UserInformationEntity describing a user: identity strings and images,
 * counters, level and group labels, int flags such as isattention and in_blacklist, a
 * PrivacyEntity, a gift list and share strings. The outer class only passes data through its
 * accessors. The nested class holds no logic either, so every value comes out as it was set, with
 * ints reading 0 and object fields reading null until then.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.PrivacyEntity;
import com.fentavex.net.forum.entity.gift.GiftDataEntity;

import java.io.Serializable;
import java.util.List;

public class ResultUserInformationEntity extends BaseResultEntity {

    private UserInformationEntity data;

    public UserInformationEntity getData() {
        return data;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    /**
     * Implements Serializable. Its int and String fields serialize as they are, but writing an
     * instance also requires the objects in home_page_privacy and gifts to be serializable;
     * otherwise Java serialization throws NotSerializableException. Whether they are depends on
     * PrivacyEntity and GiftDataEntity.
     */
    public static class UserInformationEntity implements Serializable {

        private int uid;
        private String username;
        /**
         * faceurl and avatar are two independent strings, and neither is derived from the other. A
         * caller choosing an image must decide which one to read and handle either being null.
         */
        private String faceurl;
        private String avatar;
        private String sign;
        /**
         * gender and vipid are ints with no named constants here; unset, they read 0.
         */
        private int gender;
        private int vipid;
        /**
         * fans, hot and follows are ints, so they cannot hold counts beyond Integer.MAX_VALUE.
         * They read 0 until set and are not computed from any list here.
         */
        private int fans;
        private int hot;
        private int follows;
        private String cover;
        /**
         * level is a String, while the level field in MyMeetEntity, u_level, is an int. level_name
         * is kept apart and is not derived from level.
         */
        private String level;
        private String level_name;
        /**
         * isattention, is_be_followed and is_join are ints rather than booleans, so callers test
         * them against numbers; unset, they read 0.
         */
        private int isattention;
        private int is_be_followed;
        private String show_name;
        private int is_join;
        /**
         * in_blacklist and in_her_blacklist are two separate ints, set independently. Nothing
         * keeps them consistent with each other or with the follow fields.
         */
        private int in_blacklist;
        private int in_her_blacklist;
        /**
         * home_page_privacy is a nested PrivacyEntity object that reads null until set.
         */
        private PrivacyEntity home_page_privacy;
        /**
         * gifts is held by reference and reads null until set, so readers must handle both null
         * and an empty list.
         */
        private List<GiftDataEntity> gifts;
        /**
         * The four share_ fields are independent strings. None of them is built from the others or
         * from username.
         */
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_pic;
        /**
         * direct is a plain string that is not parsed or checked here.
         */
        private String direct;
        private String group_name;
        /**
         * group_color is kept as a string and is not parsed into a color value here, unlike the
         * int textColor in TagsData.
         */
        private String group_color;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getVipid() {
            return vipid;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public int getIsattention() {
            return isattention;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public int getIs_be_followed() {
            return is_be_followed;
        }

        public void setIs_be_followed(int is_be_followed) {
            this.is_be_followed = is_be_followed;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public int getIn_her_blacklist() {
            return in_her_blacklist;
        }

        public void setIn_her_blacklist(int in_her_blacklist) {
            this.in_her_blacklist = in_her_blacklist;
        }

        public PrivacyEntity getHome_page_privacy() {
            return home_page_privacy;
        }

        public void setHome_page_privacy(PrivacyEntity home_page_privacy) {
            this.home_page_privacy = home_page_privacy;
        }

        public List<GiftDataEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDataEntity> gifts) {
            this.gifts = gifts;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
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
    }
}
