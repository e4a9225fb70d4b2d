/*
 * Adds one MakeFriendsData to BaseResultEntity; it stays null until setData runs.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class MakeFriendsEntity extends BaseResultEntity {

    private MakeFriendsData data;

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }
}
