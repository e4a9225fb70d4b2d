package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class PaiChatEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
    }
}
