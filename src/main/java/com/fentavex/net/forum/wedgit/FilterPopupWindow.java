package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.SparseIntArray;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.entity.forum.ForumPlateFilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort filters of a forum's thread pages, dropped down below the toolbar. Each page keeps its
 * own choice, marked in the list while that page is shown. A picked filter goes out on the
 * application bus and the popup closes.
 */
public class FilterPopupWindow extends BaseListPopupWindow {
    private final SparseIntArray choices = new SparseIntArray();
    private List<ForumPlateFilterEntity> filters = new ArrayList<>();
    private int tabIndex;

    public FilterPopupWindow(Context context) {
        super(context);
    }

    public void setFilterData(List<ForumPlateFilterEntity> filters) {
        this.filters = filters;
        refresh();
    }

    /** The page whose filter is chosen next. */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        refresh();
    }

    public void setPosition(int position) {
        setTabIndex(position);
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        for (ForumPlateFilterEntity filter : filters) {
            names.add(filter.getName());
        }
        setItems(names, choices.get(tabIndex, -1));
    }

    @Override
    protected void onItemPicked(int position) {
        choices.put(tabIndex, position);
        refresh();
        dismiss();
        MyApplication.getBus().post(filters.get(position));
    }
}
