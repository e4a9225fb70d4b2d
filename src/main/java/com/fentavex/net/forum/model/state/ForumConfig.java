/*
 * Mutable state of one forum view: its fid and fname, a page number, the thread types, the init
 * data and a type position. Each field is set and read on its own with no checks, so any field is
 * null or zero until its setter runs.
 */
package com.fentavex.net.forum.model.state;

import com.fentavex.net.forum.entity.forum.ForumInitEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;

public class ForumConfig {

    private String fid;
    private String fname;
    /**
     * page has a setter but no getter, so it can be written here but not read back.
     */
    private int page;
    private ThemeTypeEntity themeType;
    private ForumInitEntity.DataEntity initData;
    private int typePosition;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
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

    public int getTypePosition() {
        return typePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }
}
