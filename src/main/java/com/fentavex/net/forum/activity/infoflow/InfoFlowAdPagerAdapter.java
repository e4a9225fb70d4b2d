/*
 * Shows one auto-scrolling carousel of ad images as a single row of a vlayout-based feed, with a
 * caption that follows the selected page. The constructor stores the item list and a height
 * derived from screen width. Each bind builds a new AutoPagerAdapter over that list, links page
 * taps to navigation and ad statistics, and replaces the page listener kept in the pager's tag.
 * The page index reported by the pager's restart callback is saved in scrollPosition, and the next
 * bind passes it as the start page, so a rebound row resumes there.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.fentavex.net.forum.wedgit.autoviewpager.AutoPagerAdapter;
import com.fentavex.net.forum.wedgit.autoviewpager.AutoViewPager;

import java.util.List;

public class InfoFlowAdPagerAdapter extends InfoFlowItem {

    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;

    //滚动索引
    private int scrollPosition = 0;
    private int adHeight;

    public InfoFlowAdPagerAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        this.items = entity.getItems();
        // Height is the screen width divided by 2.38095, truncated by the int cast; a
        // 1080-pixel-wide screen gives 1080 / 2.38095 ≈ 453.6, so 453 pixels.
        adHeight = (int) (AppConstants.screenWidth / 2.38095);
        scrollPosition = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }

    public BaseViewHolder createAdHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView, not the inflater, adds the
        // view to the parent; the parent is still passed so the layout's root params resolve
        // against it.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_main, parent, false);
        return new BaseViewHolder(layout);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int count) {
        bindAdHolder((BaseViewHolder) holder, position, count);
    }

    public void bindAdHolder(BaseViewHolder holder, int position, int count) {
        RelativeLayout rlAd = (RelativeLayout) holder.getView(R.id.rl_ad);
        AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator indicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        final TextView title = (TextView) holder.getView(R.id.tv_ad_title);

        // Sets rl_ad to full width and adHeight tall on every bind, so the height comes from code
        // rather than from the layout file.
        rlAd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));

        // A new pager adapter is created on each bind over the same items list; its two overrides
        // fill each page's image and its ad label.
        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void onBindImage(SimpleDraweeView itemView, int position, final InfoFlowViewPagerAdEntity.Item item) {
                // Concatenating with an empty string turns a null image value into the text "null"
                // before buildUrl, so no null reference is passed.
                ImageLoader.loadImage(itemView, ImageLoader.buildUrl(item.getImage() + ""), 600, 600);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A page tap navigates by the item's direct value, passing its need_login
                        // flag along, and then reports the item id to AdStatisticsUtil.
                        AppUtil.jumpByDirect(InfoFlowAdPagerAdapter.this.context,
                                item.getDirect(),
                                item.getNeed_login());
                        AdStatisticsUtil.reportAdvertisingStatistics(item.getId(), 2, 23);
                    }
                });
            }

            @Override
            public void onBindAdLabel(ImageView ivLogo, InfoFlowViewPagerAdEntity.Item item) {
                // The ad label shows only when advert_show is above zero; zero or below sets it
                // GONE so it takes no space.
                if (item.getAdvert_show() > 0) {
                    ivLogo.setVisibility(View.VISIBLE);
                } else {
                    ivLogo.setVisibility(View.GONE);
                }
            }

        };

        // A recycled holder may still carry the listener from an earlier bind, stored as a tag
        // under the viewpager id. Removing it first stops that older listener, which holds an
        // earlier title view and list, from firing next to the new one.
        ViewPager.OnPageChangeListener oldListener = (ViewPager.OnPageChangeListener) viewPager.getTag(R.id.viewpager);
        if (oldListener != null) {
            viewPager.removeOnPageChangeListener(oldListener);
        }
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds any pager position into the list range; with 3 items, position
                // 7 gives 7 % 3 = 1, the second item's title.
                int pos = position % items.size();
                title.setText(items.get(pos).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        // Saved on the pager so the next bind of this holder can find and remove it.
        viewPager.setTag(R.id.viewpager, pageListener);

        adapter.bindViewPager(viewPager, adapter);
        // The pager gets its adapter and a start page taken from scrollPosition before the
        // indicator is linked to it.
        adapter.setStartPosition(scrollPosition);
        indicator.setViewPager(viewPager);

        if (adapter.getRealCount() <= 1) {
            //不足两张时隐藏指示器
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

        // Every restart writes its page index to scrollPosition, a field shared by all binds of
        // this row, so the most recent index is the one the next setStartPosition call uses.
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                scrollPosition = position;
            }
        });
    }

    @Override
    public Object getEntity() {
        // The row's entity is the ad item list itself.
        return getItems();
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // The whole carousel counts as one feed item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }


}
