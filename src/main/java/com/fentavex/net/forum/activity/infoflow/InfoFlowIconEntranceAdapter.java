/*
 * Shows one vlayout row holding a paged grid of entrance icons. bindView builds a new
 * IconPagerAdapter from the entity on each bind. It shows or hides the title bar according to
 * show_title, and shows the circle indicator only when there is more than one page. The pager
 * adapter creates one grid RecyclerView per page up front, all sharing the outer RecycledViewPool.
 * When a page is instantiated, it slices that page's items out of the entity and hands them to an
 * IconEntranceAdapter. IconSpacingDecoration adds a top gap to each cell and edge gaps in
 * four-column grids.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.adapter.IconEntranceAdapter;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowIconEntranceAdapter extends DelegateAdapter.Adapter {

    private Context context;

    private InfoFlowIconEntranceEntity entity;

    private LayoutInflater inflater;

    /**
     * Passed down to every page's RecyclerView, so icon holders can be reused across pages.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public InfoFlowIconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public IconEntranceViewHolder createHolder(ViewGroup parent, int viewType) {
        return new IconEntranceViewHolder(inflater.inflate(R.layout.item_info_flow_icon_entrance, parent, false));
    }

    public void bindHolder(IconEntranceViewHolder holder, int position) {
        holder.bindView(context, entity, recycledViewPool);
    }

    @Override
    public int getItemCount() {
        // The whole paged block lives in this single row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 209;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IconEntranceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    class IconEntranceViewHolder extends BaseViewHolder {
        IconEntranceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
            WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) getView(R.id.viewpager);
            ConstraintLayout infoLayout = (ConstraintLayout) getView(R.id.top);
            TextView titleText = (TextView) getView(R.id.tv_title);
            // A fresh pager adapter on each bind, so a rebind reflects the current entity; the
            // previous adapter's pages are dropped.
            IconPagerAdapter adapter = new IconPagerAdapter(context, entity, recycledPool);
            viewPager.setAdapter(adapter);
            if (entity.getShow_title() == 1) {
                infoLayout.setVisibility(View.VISIBLE);
                titleText.setText(entity.getTitle());
            } else {
                infoLayout.setVisibility(View.GONE);
            }
            CircleIndicator indicator = (CircleIndicator) getView(R.id.circleIndicator);
            // With rowNum 0 the count is always 1, so the indicator is hidden; an empty paged list
            // gives 0 and is hidden as well.
            if (adapter.getCount() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager(viewPager);
            }
        }

        class IconPagerAdapter extends PagerAdapter {

            private List<RecyclerView> pages;
            private Context context;
            private List<InfoFlowIconEntranceEntity.Item> items;
            private RecyclerView.RecycledViewPool recycledPool;
            /**
             * Column count of each page's grid.
             */
            private int itemsPerRow;
            /**
             * Rows per page; 0 turns paging off, and all items go on one page.
             */
            private int rowNum;
            private InfoFlowIconEntranceEntity entity;

            public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
                this.pages = new ArrayList<RecyclerView>();
                this.context = context;
                this.recycledPool = recycledPool;
                this.items = entity.getItems();
                this.itemsPerRow = entity.getItem_per_row();
                this.rowNum = entity.getRow_num();
                this.entity = entity;
                // Must run after the fields above are set, because getCount reads items,
                // itemsPerRow and rowNum.
                fillPages();
            }

            /**
             * Builds each page's RecyclerView once, for the life of this adapter.
             * setRecycleChildrenOnDetach hands a page's holders back to the shared pool when that
             * page is detached.
             */
            private void fillPages() {
                for (int i = 0; i < getCount(); i++) {
                    RecyclerView recyclerView = new RecyclerView(context);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, itemsPerRow);
                    recyclerView.setRecycledViewPool(recycledPool);
                    layoutManager.setRecycleChildrenOnDetach(true);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new IconSpacingDecoration(context, itemsPerRow));
                    recyclerView.setLayoutManager(layoutManager);
                    pages.add(recyclerView);
                }
            }

            @Override
            public int getCount() {
                if (rowNum == 0) {
                    // 不分页，所有图标放在同一页
                    return 1;
                } else {

                    int itemsCount = items.size();
                    // Ceiling division over the page size itemsPerRow * rowNum. For example, 10
                    // items with 4 per row and 2 rows gives a page size of 8; 10 % 8 = 2, so 10 /
                    // 8 + 1 = 2 pages. 16 items give exactly 2 pages and 0 items give 0. A zero
                    // itemsPerRow here makes the modulo throw ArithmeticException.
                    return (itemsCount % (itemsPerRow * rowNum)) == 0 ?
                            itemsCount / (itemsPerRow * rowNum) : itemsCount / (itemsPerRow * rowNum) + 1;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView view = pages.get(position);
                // A view can have only one parent, and addView throws if it already has one, so
                // the page is first detached from wherever it sits.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                List<InfoFlowIconEntranceEntity.Item> currentPageItems;
                if (rowNum == 0) {
                    currentPageItems = items;
                } else {
                    // The end index is clamped to the list size. For page 1 of 10 items at 8 per
                    // page, this gives subList(8, min(16, 10)), which holds 2 items. subList
                    // returns a view backed by items.
                    int toPos = ((position + 1) * itemsPerRow * rowNum) > items.size() ?
                            items.size() : (position + 1) * itemsPerRow * rowNum;
                    currentPageItems = items.subList(position * itemsPerRow * rowNum, toPos);
                }
                // A new IconEntranceAdapter is set each time the page is instantiated; the boolean
                // is true only when icon_style is 1.
                view.setAdapter(new IconEntranceAdapter(context, currentPageItems, entity.getIcon_style() == 1));
                container.addView(view);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page on a data change instead of
                // keeping the old ones.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Skips positions with no pre-built page, and removes the page from the container
                // only if it still has a parent.
                if (position < pages.size()) {
                    ViewGroup parent = (ViewGroup) pages.get(position).getParent();
                    if (parent != null) {
                        container.removeView(pages.get(position));
                    }
                }
            }
        }
    }

    class IconSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int topSpacing;
        private int leftSpacing;
        private int rightSpacing;

        public IconSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.topSpacing = AppUtil.dp2px(context, 5.0F);
            // Only a four-column grid gets 4dp edge gaps; any other column count gets 0.
            if (spanCount == 4) {
                // 4列时首列右侧、末列左侧各留出间距
                this.leftSpacing = AppUtil.dp2px(context, 4.0F);
                this.rightSpacing = AppUtil.dp2px(context, 4.0F);
            } else {
                this.leftSpacing = AppUtil.dp2px(context, 0.0F);
                this.rightSpacing = AppUtil.dp2px(context, 0.0F);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // The column is pos % spanCount. With 4 columns, positions 0 and 4 get a right gap, 3
            // and 7 get a left gap, and the rest get only the top gap. With spanCount 1 every cell
            // takes the first branch. A position of -1 (NO_POSITION) gives -1 % 4 = -1 and falls
            // to the middle branch.
            if (pos % spanCount == 0) {
                outRect.set(0, topSpacing, rightSpacing, 0);
            } else if (pos % spanCount == (spanCount - 1)) {
                outRect.set(leftSpacing, topSpacing, 0, 0);
            } else {
                outRect.set(0, topSpacing, 0, 0);
            }
        }
    }
}
