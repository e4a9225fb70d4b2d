package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * The character tags a user may pick from (user/tag-list).
 */
public class TagListEntity extends BaseResultEntity {

    private List<TagsData> data;

    public List<TagsData> getData() {
        return data;
    }

    public void setData(List<TagsData> data) {
        this.data = data;
    }
}
