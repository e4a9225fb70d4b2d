/*
 * Shows one feed row holding an auto-scrolling ad pager whose height is supplied by the caller.
 * Each bind creates a new AutoPagerAdapter over the item list, links each page image to navigation
 * and a click report, and connects the circle indicator. The pager's restart callback stores the
 * page index in scrollPosition, and the next bind passes it to setStartPosition so the carousel
 * resumes where it was. Unlike InfoFlowAdPagerAdapter, this row has no caption and no page-change
 * listener.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.fentavex.net.forum.wedgit.autoviewpager.AutoPagerAdapter;
import com.fentavex.net.forum.wedgit.autoviewpager.AutoViewPager;

import java.util.List;

public class InfoFlowPaiAdPagerAdapter extends InfoFlowItem {

    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;

    //滚动索引
    private int scrollPosition = 0;
    private int adHeight;

    public InfoFlowPaiAdPagerAdapter(Context context, InfoFlowViewPagerAdEntity entity, int adHeight) {
        this.context = context;
        this.items = entity.getItems();
        // The height comes from the caller rather than from screen width, and each bind applies it
        // to the pager itself.
        this.adHeight = adHeight;
        scrollPosition = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaiAdHolder(parent, viewType);
    }

    public BaseViewHolder createPaiAdHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        return new BaseViewHolder(layout);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int count) {
        bindPaiAdHolder((BaseViewHolder) holder, position, count);
    }

    public void bindPaiAdHolder(BaseViewHolder holder, int position, int count) {
        AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator indicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);

        // RelativeLayout params are set directly on the pager, full width and adHeight tall, and
        // are reset on every bind.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));

        // A new adapter is built per bind; its two overrides fill a page and set that page's ad
        // label.
        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void onBindImage(SimpleDraweeView itemView, int position, final InfoFlowViewPagerAdEntity.Item item) {
                // Each page loads through ImageLoader.buildUrl with a 600 by 600 size request; a
                // null image value becomes the text "null" through the string concatenation.
                ImageLoader.loadImage(itemView, ImageLoader.buildUrl(item.getImage() + ""), 600, 600);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap navigates by the item's direct value and need_login flag, then
                        // reports the item id to AdStatisticsUtil with the same arguments the main
                        // ad pager uses.
                        AppUtil.jumpByDirect(InfoFlowPaiAdPagerAdapter.this.context,
                                item.getDirect(),
                                item.getNeed_login());
                        AdStatisticsUtil.reportAdvertisingStatistics(item.getId(), 2, 23);
                    }
                });
            }

            @Override
            public void onBindAdLabel(ImageView ivLogo, InfoFlowViewPagerAdEntity.Item item) {
                // The ad label is visible only when advert_show is above zero; otherwise it is set
                // GONE so it takes no space.
                if (item.getAdvert_show() > 0) {
                    ivLogo.setVisibility(View.VISIBLE);
                } else {
                    ivLogo.setVisibility(View.GONE);
                }
            }

        };

        adapter.bindViewPager(viewPager, adapter);
        // Starts at the index saved from the last restart, which is 0 on the first bind.
        adapter.setStartPosition(scrollPosition);
        indicator.setViewPager(viewPager);

        if (adapter.getRealCount() <= 1) {
            //不足两张时隐藏指示器
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // The field is shared across binds of this row, so the latest restart index is the
                // one used.
                scrollPosition = position;
            }
        });
    }

    @Override
    public Object getEntity() {
        return getItems();
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1010, distinct from the 1009 used by InfoFlowAdPagerAdapter, which inflates a
        // different layout.
        return 1010;
    }
}
