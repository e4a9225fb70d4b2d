/*
 * Adds a data list of AllCountryEntity to BaseResultEntity. The list is null until setData runs
 * and is returned without copying.
 */
package com.fentavex.net.forum.entity.login;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

public class SelectCountryEntity extends BaseResultEntity implements Serializable {

    private List<AllCountryEntity> data;

    public List<AllCountryEntity> getData() {
        return data;
    }

    public void setData(List<AllCountryEntity> data) {
        this.data = data;
    }
}
