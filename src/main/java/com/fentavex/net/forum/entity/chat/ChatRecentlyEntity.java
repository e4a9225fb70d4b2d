/*
 * Serializable record of a recent chat. All four values are fixed in the constructor, and only
 * getters are exposed, so they cannot be changed afterwards through this class.
 */
package com.fentavex.net.forum.entity.chat;

import java.io.Serializable;

public class ChatRecentlyEntity implements Serializable {

    /**
     * uid is a String here, unlike the int uid in ContactsDetailEntity, so comparing the two needs
     * a conversion first.
     */
    private String uid;
    private String userName;
    private String userAvatar;
    private int chatType;

    public ChatRecentlyEntity(String uid, String userName, String userAvatar, int chatType) {
        this.uid = uid;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.chatType = chatType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getChatType() {
        return chatType;
    }
}
