package com.fentavex.net.forum.model.state;

import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;

/**
 * Holds a forum's thread types, fixed at construction.
 */
public class ThemeTypeHolder {

    private ThemeTypeEntity themeType;

    public ThemeTypeHolder(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }
}
