package com.fentavex.net.forum.wedgit.tablayout;

/**
 * Told which tab of a tab bar was selected, and which one lost the selection.
 */
public interface ForumTabListener {

    void onTabSelected(int pos);

    void onTabUnselected(int pos);
}
