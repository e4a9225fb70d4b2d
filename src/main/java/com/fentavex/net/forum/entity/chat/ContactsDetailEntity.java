/*
 * Serializable holder for one contact: an int uid, a String user_id, a nickname and an avatar,
 * each with plain accessors.
 */
package com.fentavex.net.forum.entity.chat;

import java.io.Serializable;

public class ContactsDetailEntity implements Serializable {

    /**
     * uid and user_id are separate fields of different types, and setting one never updates the
     * other.
     */
    private int uid;
    private String user_id;
    private String nickname;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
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
}
