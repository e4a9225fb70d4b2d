/*
 * Extends BaseResultEntity with one DataEntity that inherits all of InfoFlowPaiEntity's members
 * and adds no fields of its own. Inside DataEntity sits the nested RepliesEntity type: a reply's
 * id, author id, nickname, avatar, gender, content, creation time, isMock flag, level number and
 * level name. Every accessor stores or returns its field with no check.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;

/**
 * A pai post with a page of its replies (side/view).
 */
public class PaiDetailsEntity extends BaseResultEntity {

    /**
     * Null until setData is called.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Because it subclasses InfoFlowPaiEntity, code written for that type accepts this one too.
     */
    public static class DataEntity extends InfoFlowPaiEntity {

        public static class RepliesEntity {

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            /**
             * gender, isMock and lv are ints, so each reads as 0 when not set. The values they
             * take are not checked here.
             */
            private int gender;
            private String content;
            /**
             * The creation time is a string, kept as given with no date parsing.
             */
            private String created_at;
            private int isMock;
            private int lv;
            /**
             * The level's display name is held apart from the numeric lv, and nothing here keeps
             * the two in step.
             */
            private String lv_name;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getIsMock() {
                return isMock;
            }

            public void setIsMock(int isMock) {
                this.isMock = isMock;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }
        }
    }
}
