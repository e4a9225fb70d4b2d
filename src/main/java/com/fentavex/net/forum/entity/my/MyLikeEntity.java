package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyLikeEntity extends BaseResultEntity {

    private List<MyLikeData> data;

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    public static class MyLikeData {
    }
}
