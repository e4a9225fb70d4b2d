/*
 * Adds to BaseResultEntity one data field, a FriendsEntity list that is stored and returned by
 * reference without copying.
 */
package com.fentavex.net.forum.entity;

import java.util.List;

public class ResultFriendsEntity extends BaseResultEntity {

    private List<FriendsEntity> data;

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }
}
