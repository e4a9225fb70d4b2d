/*
 * One ranked user with an int uid, a username, an avatar and an amount. Because amount is a
 * String, ordering or summing by it needs parsing first; RankInfoEntity.DataEntity holds lists of
 * these.
 */
package com.fentavex.net.forum.entity.forum;

public class RankDetailEntity {

    private int uid;
    private String username;
    private String avatar;
    private String amount;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
