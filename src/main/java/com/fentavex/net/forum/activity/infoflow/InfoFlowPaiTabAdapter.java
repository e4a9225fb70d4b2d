/*
 * Provides one sticky feed row containing a TabLayout with two fixed tabs, whose selection events
 * go to the listener passed to the constructor. The tabs and the listener are added when the
 * holder is created rather than on bind, so the row is set up once per holder and bindItem has
 * nothing to do.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍友圈tab
 */

public class InfoFlowPaiTabAdapter extends InfoFlowItem {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled in the constructor in a fixed order; the holder reads index 0 and then index 1, so
     * the list must hold at least two titles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout.OnTabSelectedListener tabListener;

    public InfoFlowPaiTabAdapter(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
        this.inflater = LayoutInflater.from(this.context);
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The sticky helper keeps this row pinned while the feed scrolls past it.
        return new StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }

    /**
     * Left empty because the holder constructor already added the tabs and the listener; doing
     * that here would add them again on every rebind.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int count) {

    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;
        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
            // The same listener instance is added to every holder created, so all copies report to
            // one callback.
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    @Override
    public Object getEntity() {
        // The row's entity is the list of tab titles.
        return getTabTitles();
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }
}
