/*
 * Plain holder pairing a user's avatar and name with a gift's name, cover and an int count. Unlike
 * the result types, it does not extend BaseResultEntity or nest inside a result, so callers fill
 * it through its setters.
 */
package com.fentavex.net.forum.entity.gift;

public class GiftDisplayEntity {

    private String avatar;
    private String userName;
    private String giftName;
    private String giftCover;
    /**
     * Starts at 0 until set, and nothing here checks it for a negative value.
     */
    private int giftCount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftCover() {
        return giftCover;
    }

    public void setGiftCover(String giftCover) {
        this.giftCover = giftCover;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
