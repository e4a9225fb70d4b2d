/*
 * One ranking row with an int rank, an avatar, a hot value as text, an is_vip int flag, an int
 * user_id and a username. HotListEntity.DataEntity uses this type both for its rank list and for
 * its single user_send entry.
 */
package com.fentavex.net.forum.entity.gift;

public class GiftHotListEntity {

    private int rank;
    private String avatar;
    /**
     * hot is a String, so ordering rows by it needs numeric parsing, while rank is already an int.
     */
    private String hot;
    private int is_vip;
    private int user_id;
    private String username;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
