package com.fentavex.net.forum.wedgit.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.entity.column.HomeColumnsEntity;
import com.fentavex.net.forum.event.ColumnPageState;
import com.fentavex.net.forum.event.EditModeEvent;
import com.fentavex.net.forum.event.ChannelCloseEvent;
import com.fentavex.net.forum.fragment.adapter.ChannelPagerAdapter;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.ColumnFragmentFactory;
import com.fentavex.net.forum.wedgit.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channel panel below the tab bar. "My channels" are the fixed columns and the chosen
 * ones, as the tabs show them; "more channels" are the others. A tap on one of mine opens it; a
 * tap on another adds it to mine. In edit mode (EditModeEvent FINISH) a tap on a chosen column
 * puts it back among the others. The panel closes on such an open, or on the back key or the
 * close button (ChannelCloseEvent "click_back" / "click_close"), and hands the home screen a
 * ColumnPageState with the columns and the page to show; changed columns are saved.
 */
public class ChannelPopupWindow extends PopupWindow {
    private final NoScrollGridView mineGrid;
    private final NoScrollGridView moreGrid;
    private HomeColumnsEntity columnsEntity;
    private SparseArray<Fragment> fragments;
    private int currentColumnId;
    private boolean editing;
    private boolean edited;

    public ChannelPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        mineGrid = addSection(content, "我的频道");
        moreGrid = addSection(content, "更多频道");
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ColumnEditEntity> topped = columnsEntity.getData().getTopped();
                if (!editing) {
                    close("click_item", mine().get(position).getCol_id());
                } else if (position >= topped.size()) {
                    ColumnEditEntity column = columnsEntity.getData().getRecommend().remove(position - topped.size());
                    column.setIs_recommend(0);
                    columnsEntity.getData().getOthers().add(0, column);
                    edited = true;
                    refresh();
                }
            }
        });
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ColumnEditEntity column = columnsEntity.getData().getOthers().remove(position);
                column.setIs_recommend(1);
                columnsEntity.getData().getRecommend().add(column);
                if (fragments.get(column.getCol_id()) == null) {
                    fragments.put(column.getCol_id(), ColumnFragmentFactory.create(column));
                }
                edited = true;
                refresh();
            }
        });
    }

    private static NoScrollGridView addSection(LinearLayout content, String title) {
        Context context = content.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#FF222222"));
        titleView.setPadding(padding, padding, padding, 0);
        content.addView(titleView);
        NoScrollGridView grid = new NoScrollGridView(context);
        grid.setNumColumns(4);
        grid.setPadding(padding, padding, padding, padding);
        content.addView(grid);
        return grid;
    }

    /**
     * The columns to show, the tabs they are now, and the fragments of those tabs, into which
     * the fragments of added columns go.
     */
    public void setData(HomeColumnsEntity columnsEntity, List<ColumnEditEntity> columns, SparseArray<Fragment> fragments) {
        this.columnsEntity = columnsEntity;
        this.fragments = fragments;
        if (columnsEntity.getData() == null) {
            columnsEntity.setData(new HomeColumnsEntity.DataEntity());
        }
        if (columnsEntity.getData().getRecommend() == null) {
            columnsEntity.getData().setRecommend(new ArrayList<ColumnEditEntity>());
        }
        if (columnsEntity.getData().getOthers() == null) {
            columnsEntity.getData().setOthers(new ArrayList<ColumnEditEntity>());
        }
        if (columnsEntity.getData().getTopped() == null) {
            columnsEntity.getData().setTopped(new ArrayList<ColumnEditEntity>());
        }
        edited = false;
    }

    /**
     * Opens below anchor, out of edit mode, remembering the tab at currentPage. The home screen
     * updates its pager itself from the ColumnPageState.
     */
    public void showAt(View anchor, int currentPage, ChannelPagerAdapter pagerAdapter) {
        List<ColumnEditEntity> mine = mine();
        currentColumnId = currentPage < mine.size() ? mine.get(currentPage).getCol_id() : -1;
        editing = false;
        refresh();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
        super.dismiss();
    }

    public void onEventMainThread(ChannelCloseEvent holder) {
        if ("click_back".equals(holder.getSource()) || "click_close".equals(holder.getSource())) {
            close(holder.getSource(), currentColumnId);
        }
    }

    public void onEventMainThread(EditModeEvent event) {
        editing = "FINISH".equals(event.getAction());
        refresh();
    }

    private List<ColumnEditEntity> mine() {
        List<ColumnEditEntity> mine = new ArrayList<>(columnsEntity.getData().getTopped());
        mine.addAll(columnsEntity.getData().getRecommend());
        return mine;
    }

    private void refresh() {
        List<String> mineNames = new ArrayList<>();
        int fixed = columnsEntity.getData().getTopped().size();
        for (ColumnEditEntity column : mine()) {
            boolean removable = editing && mineNames.size() >= fixed;
            mineNames.add(column.getCol_name() + (removable ? " ×" : ""));
        }
        List<String> moreNames = new ArrayList<>();
        for (ColumnEditEntity column : columnsEntity.getData().getOthers()) {
            moreNames.add(column.getCol_name());
        }
        Context context = mineGrid.getContext();
        mineGrid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mineNames));
        moreGrid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, moreNames));
    }

    /** Hands the columns to the home screen, showing the column of columnId, or the first. */
    private void close(String source, int columnId) {
        List<ColumnEditEntity> mine = mine();
        int position = 0;
        for (int i = 0; i < mine.size(); i++) {
            if (mine.get(i).getCol_id() == columnId) {
                position = i;
            }
        }
        if (edited) {
            DraftService.saveColumns(columnsEntity);
        }
        dismiss();
        MyApplication.getBus().post(new ColumnPageState(columnsEntity, mine, source, edited, position));
    }
}
