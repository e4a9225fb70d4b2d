/*
 * Binds an icon entrance block. It shows or hides the title area, cuts the entity's items into
 * pages, and gives the ViewPager a new page adapter on each bind. Each page is a grid RecyclerView
 * built when the pager asks for it, with its own IconEntranceAdapter, but every grid draws its
 * cells from the recycled pool passed into bind. The page dots are attached to the pager only when
 * the split gives more than one page.
 */
package com.fentavex.net.forum.activity.infoflow.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.adapter.IconEntranceAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.fentavex.net.forum.wedgit.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of an icon entrance block: an optional title over pages of icons, row_num rows of
 * item_per_row icons a page (all icons on one page when row_num is 0), with page dots when there
 * is more than one page.
 */
public class IconEntranceHolder extends RecyclerView.ViewHolder {

    private View top;
    private TextView title;
    private ViewPager viewPager;
    private CircleIndicator indicator;

    public IconEntranceHolder(View itemView) {
        super(itemView);
        top = itemView.findViewById(R.id.top);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        indicator = (CircleIndicator) itemView.findViewById(R.id.circleIndicator);
    }

    public void bind(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        // Only show_title 1 shows the title area; the title text is set either way, so it is
        // already correct if a later bind shows it.
        top.setVisibility(entity.getShow_title() == 1 ? View.VISIBLE : View.GONE);
        title.setText(entity.getTitle());
        // Example: 10 items, row_num 2 and item_per_row 4 give a page size of 8, so there are two
        // pages, of 8 and 2 icons.
        List<List<InfoFlowIconEntranceEntity.Item>> pages = splitPages(entity);
        // Math.max keeps the grid's span count at 1 or more, because GridLayoutManager rejects a
        // span count below 1 and item_per_row may be 0.
        viewPager.setAdapter(new IconPageAdapter(context, pages, Math.max(1, entity.getItem_per_row()),
                entity.getIcon_style() == 1, recycledPool));
        if (pages.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Pages are subList views over the entity's own list, not copies, so that list must not change
     * size while the pages are shown. A page size of 0 or less gives one page with every item. A
     * null item list with a positive page size gives no pages at all, so the pager is empty.
     */
    private static List<List<InfoFlowIconEntranceEntity.Item>> splitPages(InfoFlowIconEntranceEntity entity) {
        List<List<InfoFlowIconEntranceEntity.Item>> pages = new ArrayList<>();
        List<InfoFlowIconEntranceEntity.Item> items = entity.getItems() == null
                ? new ArrayList<InfoFlowIconEntranceEntity.Item>() : entity.getItems();
        int pageSize = entity.getRow_num() * entity.getItem_per_row();
        if (pageSize <= 0) {
            pages.add(items);
            return pages;
        }
        // With 10 items and a page size of 8, the loop takes subList(0, 8) and then subList(8,
        // 10); the last page holds whatever is left.
        for (int from = 0; from < items.size(); from += pageSize) {
            pages.add(items.subList(from, Math.min(from + pageSize, items.size())));
        }
        return pages;
    }

    /**
     * A page is a grid list made when the pager asks for it; its cells come from the shared pool.
     */
    static class IconPageAdapter extends PagerAdapter {

        private Context context;
        private List<List<InfoFlowIconEntranceEntity.Item>> pages;
        /**
         * Grid span count, already raised to at least 1 by bind.
         */
        private int columns;
        private boolean roundIcon;
        private RecyclerView.RecycledViewPool recycledPool;

        IconPageAdapter(Context context, List<List<InfoFlowIconEntranceEntity.Item>> pages, int columns,
                        boolean roundIcon, RecyclerView.RecycledViewPool recycledPool) {
            this.context = context;
            this.pages = pages;
            this.columns = columns;
            this.roundIcon = roundIcon;
            this.recycledPool = recycledPool;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page belongs to its key only when
            // the two are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView page = new RecyclerView(context);
            // IconEntranceAdapter gives every cell view type 1000, so one grid can reuse a cell
            // that another page or block gave back to the shared pool.
            page.setRecycledViewPool(recycledPool);
            page.setLayoutManager(new GridLayoutManager(context, columns));
            // A pooled cell may come from a block with the other icon style, so
            // IconEntranceAdapter sets the rounding again on each bind.
            page.setAdapter(new IconEntranceAdapter(context, pages.get(position), roundIcon));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
