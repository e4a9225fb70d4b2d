package com.fentavex.net.forum.model.state;

import com.fentavex.net.forum.entity.forum.ForumInitEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;

public class ForumConfig {

    private String title;
    private String subtitle;
    private int page;
    private ThemeTypeEntity themeType;
    private ForumInitEntity.DataEntity initData;
    private int limit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public ForumInitEntity.DataEntity getInitData() {
        return initData;
    }

    public void setInitData(ForumInitEntity.DataEntity initData) {
        this.initData = initData;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
