/*
 * Extends BaseResultEntity with a data field holding a list of ContactsDetailEntity items, stored
 * and returned by reference.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GroupSelectContactsEntity extends BaseResultEntity {

    private List<ContactsDetailEntity> data;

    public List<ContactsDetailEntity> getData() {
        return data;
    }

    public void setData(List<ContactsDetailEntity> data) {
        this.data = data;
    }
}
