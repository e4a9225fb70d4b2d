package com.fentavex.net.forum.event.gift;

/**
 * The header of a popularity list: the user's rank, avatar, hot value and vip flag, and the
 * name of the hot king.
 */
public class PopularityHeaderEvent {
    private int rank;
    private String avatar;
    private String hot;
    private int isVip;
    private String hotKing;

    public PopularityHeaderEvent(int rank, String avatar, String hot, int isVip, String hotKing) {
        this.rank = rank;
        this.avatar = avatar;
        this.hot = hot;
        this.isVip = isVip;
        this.hotKing = hotKing;
    }

    public int getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHot() {
        return hot;
    }

    public String getHotKing() {
        return hotKing;
    }
}
