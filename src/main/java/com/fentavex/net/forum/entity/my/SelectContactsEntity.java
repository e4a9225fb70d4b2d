/*
 * Adds to BaseResultEntity a list of AllContactsEntity entries, kept by reference and not copied.
 * It reads null until set.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;

import java.util.List;

public class SelectContactsEntity extends BaseResultEntity {

    private List<AllContactsEntity> data;

    public List<AllContactsEntity> getData() {
        return data;
    }

    public void setData(List<AllContactsEntity> data) {
        this.data = data;
    }
}
