package com.fentavex.net.forum.entity.gift;

import java.io.Serializable;

/**
 * A gift shown on a user's home page: its picture and how many the user got.
 */
public class GiftDataEntity implements Serializable {

    private String cover;
    private int num;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
