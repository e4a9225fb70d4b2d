package com.fentavex.net.forum.wedgit.tablayout;

/**
 * One tab of a tab layout: its title and the icons shown when it is selected and when not.
 */
public interface TabEntity {

    String getTabTitle();

    int getSelectedIcon();

    int getUnselectedIcon();
}
