/*
 * Extends BaseResultEntity with a data field holding one UserDataEntity, which is set and returned
 * by reference.
 */
package com.fentavex.net.forum.entity;

public class UsersEntity extends BaseResultEntity {

    private UserDataEntity data;

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
