package com.fentavex.net.forum.util;

import android.support.v4.app.Fragment;

import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.fragment.home.HomeForumFragment;
import com.fentavex.net.forum.fragment.home.HomeForumHotFragment;
import com.fentavex.net.forum.fragment.home.HomeHotFragment;
import com.fentavex.net.forum.fragment.home.HomeInfoFlowFragment;

/**
 * The page of a column of the home page, by its col_type: 2 a feed under its forum's header, 3 a
 * feed alone, 4 the hot threads, the others (1 the home page) an information flow.
 */
public class ColumnFragmentFactory {

    public static Fragment create(ColumnEditEntity column) {
        switch (column.getCol_type()) {
            case 2:
                return HomeForumFragment.newInstance(column.getCol_id());
            case 3:
                return HomeForumHotFragment.newInstance(column.getCol_id());
            case 4:
                return new HomeHotFragment();
            default:
                return HomeInfoFlowFragment.newInstance(column.getCol_id());
        }
    }
}
