package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyAssetBalanceEntity extends BaseResultEntity {

    private List<MyAssetBalanceData> data;

    public List<MyAssetBalanceData> getData() {
        return data;
    }

    public void setData(List<MyAssetBalanceData> data) {
        this.data = data;
    }

    public static class MyAssetBalanceData {
    }
}
