/*
 * Supplies a single sticky tab bar row, built from a list of ForumTabEntity whose tab_info values
 * become the tab titles. Each holder binds once in its constructor and again on every
 * onBindViewHolder. It keeps the titles it last showed, so the tabs are rebuilt only when the
 * titles differ, while the selection listener is reattached on every bind.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.forum.ForumTabEntity;
import com.fentavex.net.forum.wedgit.CommonTabLayout;
import com.fentavex.net.forum.wedgit.tablayout.ForumTabListener;
import com.fentavex.net.forum.wedgit.tablayout.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class ForumTabDelegate extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ForumTabListener listener;
    private List<ForumTabEntity> tabs;

    public ForumTabDelegate(Context context,ForumTabListener listener,List<ForumTabEntity> tabs) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.tabs = tabs;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this row pinned while the list scrolls past it.
        return new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumTabHolder(inflater.inflate(R.layout.item_info_flow_forum_tab, parent, false));
    }

    /**
     * Applies this adapter's current tabs and listener to the holder, including reused holders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ForumTabHolder) holder).bind(tabs, listener);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }


    class ForumTabHolder extends RecyclerView.ViewHolder{

        CommonTabLayout tabLayout;
        /**
         * Per-holder record of the titles last passed to setTabData, starting empty. The first
         * bind with at least one tab therefore builds the bar; an empty tab list matches the empty
         * record and builds nothing.
         */
        private final ArrayList<String> shownTitles = new ArrayList<>();

        public ForumTabHolder(View itemView) {
            super(itemView);
            tabLayout = (CommonTabLayout) itemView.findViewById(R.id.tabLayout);
            // Reads the outer adapter's tabs and listener, so the bar is filled as soon as the
            // holder exists, before any onBindViewHolder call.
            bind(tabs, listener);
        }

        void bind(List<ForumTabEntity> tabs, ForumTabListener listener) {
            // With null tabs, both the bar and its listener are left untouched.
            if (tabs!=null){
                ArrayList<TabEntity> tabEntities = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();
                for (ForumTabEntity entity:tabs){
                    // Titles and TabItems are built in the same loop, so their order matches the
                    // order of tabs.
                    titles.add(entity.getTab_info());
                    tabEntities.add(new TabItem(entity.getTab_info(),0,0));
                }
                // setTabData selects the first tab, so it runs only when the titles change.
                if (!titles.equals(shownTitles)) {
                    shownTitles.clear();
                    shownTitles.addAll(titles);
                    tabLayout.setTabData(tabEntities);
                }
                tabLayout.setOnTabSelectListener(listener);
            }

        }

    }

    /**
     * Tab model that holds only a title; this delegate passes 0 for both icons.
     */
    class TabItem implements TabEntity{

        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        public TabItem(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getUnselectedIcon() {
            return unselectedIcon;
        }
    }

}
