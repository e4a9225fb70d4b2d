package com.fentavex.net.forum.entity.wallet;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyGiftDetailEntity extends BaseResultEntity {

    private List<MyGiftDetailData> data;

    public List<MyGiftDetailData> getData() {
        return data;
    }

    public void setData(List<MyGiftDetailData> data) {
        this.data = data;
    }

    public static class MyGiftDetailData {
    }
}
