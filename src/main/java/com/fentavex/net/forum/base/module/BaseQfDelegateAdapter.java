/*
 * Builds a vlayout DelegateAdapter for an info-flow feed from server module entries, and adds one
 * status footer row after them. Each ModuleItemEntity is routed by its type code through
 * createModules. There its data is parsed with fastjson into an entity, wrapped in a matching
 * QfModuleAdapter and appended to the modules list, and then the subclass hook collectModules sees
 * the same entry. After a batch of entries, refreshModules gives the base adapter a new list
 * holding those modules as its sub-adapters, and notifyDataSetChanged redraws everything. The
 * footer's look is driven by footerState, and its clicks are reported through
 * OnFooterClickListener.
 */
package com.fentavex.net.forum.base.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflowmodule.AbovePictureAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.ContentGridAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.ContentListAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.EventCalendarAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.HeadlineAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowBaiduInfoAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowBannerAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowBigPicBannerAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowCardAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowCountDownAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowFriendRecommendAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowFriendRecommendEmptyAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowGdtAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowGoodsAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowHotVideoAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowIconEntranceAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowMakeFriendAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowMasterAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowNoImageAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowOneImageAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowPaiHotAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowPicNavigationAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowPictureMixAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowPictureMixGridAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowPictureSlipAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowPraiseAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowRollNoticeAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowSectionRecommendAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowSmallPicCardAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowSpecialFootAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowSpecialTopAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowTasksAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowTextGridAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowThreeImageAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowTopicRecommendAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowTxtEntranceAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowViewpagerAdMainAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowViewpagerAdPaiAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowWeatherAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.LeftPictureAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.SmartCloudAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.TextTopicAdapter;
import com.fentavex.net.forum.base.retrofit.BaseEntity;
import com.fentavex.net.forum.entity.BaiduInfolEntity;
import com.fentavex.net.forum.entity.GdtAdEntity;
import com.fentavex.net.forum.entity.cloudad.SmartCloudAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.AbovePictureEntiy;
import com.fentavex.net.forum.entity.infoflowmodule.ContentListEntiy;
import com.fentavex.net.forum.entity.infoflowmodule.EventCalendarEntiy;
import com.fentavex.net.forum.entity.infoflowmodule.HeadlineBannerEntiy;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowBigPicBannerEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowCountDownEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowHotVideoEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowMakeFriendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPicNavigationEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPraiseEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSmallPicCardEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTextGridEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.fentavex.net.forum.entity.infoflowmodule.TextTopicEntiy;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemBaseData;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.entity.weather.HomeWeatherEntity;

import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base feed adapter whose rows come from an ordered list of module sub-adapters plus one trailing
 * footer row; subclasses must supply collectModules and may override isEnabled to turn off the
 * built-in type mapping.
 */
public abstract class BaseQfDelegateAdapter extends DelegateAdapter {

    /**
     * Ordered list of the modules on screen; it only reaches the base adapter when refreshModules
     * or update runs, so edits to it show nothing until then.
     */
    public List<QfModuleAdapter> modules = new ArrayList<>();
    /**
     * Used to inflate the footer, resolve the footer background colour and construct every module
     * adapter.
     */
    public Context context;
    /**
     * Pool shared with the nested lists of several modules; createModules raises the cap for each
     * inner view type before it builds the module that uses it.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Receives the state code of whichever footer view was tapped; when it is null, footer taps do
     * nothing.
     */
    public BaseQfDelegateAdapter.OnFooterClickListener footerListener;
    /**
     * Text for the no-more footer (state 1105) only; when null or empty, the footer keeps whatever
     * text its view already shows.
     */
    public String footerText;
    // footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry, 1107 hidden, 1108 empty, 1109 load all
    public int footerState = 1107;
    /**
     * Colour resource id for the footer background; -1 means leave the background the layout gives
     * it.
     */
    public int backgroundColorRes = -1;
    /**
     * When set before a row is bound, every non-footer row bound afterwards gets a long-click
     * handler that forwards to this listener.
     */
    public OnItemLongClickListener longClickListener;
    /**
     * Single listener built in the constructor and handed to every ad module created for type 501,
     * so any of them can ask this adapter to drop it.
     */
    public InfoFlowGdtAdapter.OnItemRemovedListener gdtItemRemovedListener;

    /**
     * Passes the layout manager to vlayout with its consistent-item-type flag set to true, keeps
     * the context and the shared pool, and builds the ad-removal listener that the 501 modules
     * later receive.
     */
    public BaseQfDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(layoutManager, true);
        this.context = context;
        this.recycledViewPool = pool;

        // 广点通广告item移除
        gdtItemRemovedListener = new InfoFlowGdtAdapter.OnItemRemovedListener() {
            // Removes the ad module, and for a positive independentIndex also the module right
            // after it, then rebuilds through update. The later index is removed first so that
            // moduleIndex still points at the ad. Example: [A, Ad, B] with moduleIndex 1 and
            // independentIndex 2 removes B, then Ad, leaving [A]. An independentIndex of 0 or -1
            // removes only the ad.
            @Override
            public void onItemRemoved(int moduleIndex, int independentIndex) {
                // independentIndex -1 不删除
                if (independentIndex > 0) {
                    BaseQfDelegateAdapter.this.modules.remove(moduleIndex + 1);
                }
                BaseQfDelegateAdapter.this.modules.remove(moduleIndex);
                BaseQfDelegateAdapter.this.update();
            }
        };
    }

    /**
     * Empties only the backing list; the base adapter keeps showing the old modules until
     * refreshModules or update runs.
     */
    public void clearModules() {
        modules.clear();
    }

    /**
     * Appends one module set per entry, in list order, through addModuleItem, then rebuilds the
     * sub-adapters and redraws. A null list adds nothing but still rebuilds, so the screen ends up
     * matching modules.
     */
    public void addItems(List<ModuleItemEntity> moduleItemEntity) {
        if (moduleItemEntity != null) {
            for (int i = 0; i < moduleItemEntity.size(); i++) {
                addModuleItem(moduleItemEntity.get(i));
            }
        }
        refreshModules(modules);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole feed: the list is cleared before the new entries are added, so a null
     * argument leaves only the footer on screen.
     */
    public void setItems(List<ModuleItemEntity> moduleItemEntity) {
        modules.clear();
        addItems(moduleItemEntity);
    }

    /**
     * Drops every sub-adapter from the base adapter with clear, then installs a new list holding
     * the given modules in order. This list is separate from the caller's, so later edits to
     * modules need another call before they show.
     */
    public void refreshModules(List<QfModuleAdapter> modules) {
        clear();
        List<Adapter> adapters = new ArrayList<>();
        adapters.addAll(modules);
        setAdapters(adapters);
    }

    /**
     * Adds one row after all module rows for the footer. Example: modules holding 3 and 2 rows
     * give a base count of 5, so 6 is returned and the footer sits at position 5.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * View type 9999 marks the footer; every other position keeps the type the base adapter
     * resolves from its sub-adapter.
     */
    @Override
    public int getItemViewType(int position) {
        // the last item is the footer
        if (position == getItemCount() - 1) {
            return 9999;
        }

        return super.getItemViewType(position);
    }

    /**
     * Takes a colour resource id, not a colour value; it is read on the next footer bind.
     */
    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    /**
     * Stores the new state and asks only the last module to refresh. With an empty modules list
     * nothing is notified, and the footer shows the new state the next time it is bound.
     */
    public void setFooterState(int state) {
        footerState = state;
        if (0 < modules.size()) {
            modules.get(modules.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * Footer rows are handled here because no sub-adapter owns them. Every other row goes to the
     * base adapter through its two-argument bind, so payloads are not passed on.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (holder instanceof BaseQfDelegateAdapter.FooterViewHolder) {
            BaseQfDelegateAdapter.FooterViewHolder loadingHolder = (BaseQfDelegateAdapter.FooterViewHolder) holder;
            // Each known state makes exactly one footer view visible and hides the other five,
            // except 1107, which hides all six. An unknown value falls to default and leaves the
            // views as the last bind set them.
            switch (getFooterState()) {
                case 1103:
                    loadingHolder.progressBar.setVisibility(View.VISIBLE);
                    loadingHolder.retryView.setVisibility(View.GONE);
                    loadingHolder.noMoreView.setVisibility(View.GONE);
                    loadingHolder.loadMoreView.setVisibility(View.GONE);
                    loadingHolder.emptyView.setVisibility(View.GONE);
                    loadingHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1104:
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.retryView.setVisibility(View.GONE);
                    loadingHolder.noMoreView.setVisibility(View.GONE);
                    loadingHolder.loadMoreView.setVisibility(View.VISIBLE);
                    loadingHolder.emptyView.setVisibility(View.GONE);
                    loadingHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1105:
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.retryView.setVisibility(View.GONE);
                    // The text is replaced only when footerText is non-empty; otherwise the reused
                    // view keeps its previous text.
                    if (!TextUtils.isEmpty(footerText)) {
                        loadingHolder.noMoreView.setText(footerText);
                    }
                    loadingHolder.noMoreView.setVisibility(View.VISIBLE);
                    loadingHolder.loadMoreView.setVisibility(View.GONE);
                    loadingHolder.emptyView.setVisibility(View.GONE);
                    loadingHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1106:
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.retryView.setVisibility(View.VISIBLE);
                    loadingHolder.noMoreView.setVisibility(View.GONE);
                    loadingHolder.loadMoreView.setVisibility(View.GONE);
                    loadingHolder.emptyView.setVisibility(View.GONE);
                    loadingHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1107:
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.retryView.setVisibility(View.GONE);
                    loadingHolder.noMoreView.setVisibility(View.GONE);
                    loadingHolder.loadMoreView.setVisibility(View.GONE);
                    loadingHolder.loadAllView.setVisibility(View.GONE);
                    loadingHolder.emptyView.setVisibility(View.GONE);
                    break;
                case 1108:
                    loadingHolder.emptyView.setVisibility(View.VISIBLE);
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.retryView.setVisibility(View.GONE);
                    loadingHolder.noMoreView.setVisibility(View.GONE);
                    loadingHolder.loadMoreView.setVisibility(View.GONE);
                    loadingHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1109:
                    loadingHolder.loadAllView.setVisibility(View.VISIBLE);
                    loadingHolder.emptyView.setVisibility(View.GONE);
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.retryView.setVisibility(View.GONE);
                    loadingHolder.noMoreView.setVisibility(View.GONE);
                    loadingHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Listeners are set again on every bind, so a reused footer always reports through the
            // current footerListener. Each view reports a fixed code: retry 1106, load-all 1109,
            // empty 1108 and no-more 1105. The load-more view and the progress bar get no click
            // handler here.
            loadingHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1106);
                    }
                }
            });

            loadingHolder.loadAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1109);
                    }
                }
            });

            loadingHolder.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1108);
                    }
                }
            });

            loadingHolder.noMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1105);
                    }
                }
            });

            // The background is only ever set, never reset, so once a colour has been applied it
            // stays on a reused footer even if the field goes back to -1.
            if (backgroundColorRes != -1) {
                loadingHolder.rootLayout.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
            }

        } else {
            // The handler keeps the position passed to this bind and uses it to index modules, and
            // its result true marks the long press as consumed.
            super.onBindViewHolder(holder, position);
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onItemLongClick(modules.get(position), position);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * View type 9999 inflates the shared footer layout; all other types are created by the
     * sub-adapter that owns them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new BaseQfDelegateAdapter.FooterViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The footer is returned early so that the base adapter never tries to find a sub-adapter for
     * it.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseQfDelegateAdapter.FooterViewHolder) {
            return;
        }

        super.onViewAttachedToWindow(holder);
    }

    /**
     * Footer rows skip the base call as in attach; for other rows any exception from the base
     * detach is caught and printed instead of being thrown.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseQfDelegateAdapter.FooterViewHolder) {
            return;
        }

        try {
            super.onViewDetachedFromWindow(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Footer rows are not passed to the base adapter, which only knows about rows that
     * sub-adapters own.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseQfDelegateAdapter.FooterViewHolder) {
            return;
        }
        super.onViewRecycled(holder);
    }

    /**
     * Shows the current modules list again; module callbacks call this after removing themselves
     * from the list.
     */
    public void update() {
        refreshModules(modules);
        notifyDataSetChanged();
    }

    /**
     * Adds modules for the head entries first and the feed entries after them, so head modules
     * always come before feed modules, and then rebuilds and redraws once. The entity must not be
     * null; a null head or feed list is skipped.
     */
    public void addData(ModuleDataEntity.DataEntity dataEntity) {

        List<ModuleItemEntity> top = dataEntity.getTop();
        List<ModuleItemEntity> head = dataEntity.getHead();
        List<ModuleItemEntity> feed = dataEntity.getFeed();

        if (top != null && top.size() > 0) {
            ModuleItemEntity moduleItemEntity = top.get(0);
        }

        if (head != null) {
            for (int i = 0; i < head.size(); i++) {
                addModuleItem(head.get(i));
            }
        }

        if (feed != null) {
            for (int i = 0; i < feed.size(); i++) {
                addModuleItem(feed.get(i));
            }

        }

        refreshModules(modules);
        notifyDataSetChanged();
    }

    /**
     * Full reload: the modules are cleared before addData appends the head and feed entries of the
     * new page.
     */
    public void setData(ModuleDataEntity.DataEntity dataEntity) {
        modules.clear();
        addData(dataEntity);
    }

    /**
     * True only while the footer state is 1104, load more.
     */
    public boolean isShowingLoadMore() {
        return footerState == 1104;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Returns the live list, not a copy; changes made through it need refreshModules or update
     * before they show.
     */
    public List<QfModuleAdapter> getModuleList() {
        return modules;
    }

    /**
     * Appends modules for one entry to the given list and then calls collectModules with that
     * entry. A null entry returns before both steps, while isEnabled returning false skips only
     * the built-in mapping. Each case parses the entry's data into its entity, and if parseObject
     * gives null because the data is not a JSON object, that case adds nothing.
     */
    public void createModules(List<QfModuleAdapter> modules, ModuleItemEntity item) {

        if (item == null) {
            return;
        }
        if (isEnabled()) {
            QfModuleAdapter itemModule = null;

            // the numbers given to setMaxRecycledViews are the view types of the module's inner items
            switch (item.getType()) {
                // Ad entries are only added when the app's boolean resource open_gdt is true; the
                // shared removal listener lets the module remove itself later.
                case 501:
                    GdtAdEntity gdtEntity = parseObject(item.getData(),
                            GdtAdEntity.class);
                    if (gdtEntity != null && AppUtil.getBoolean(R.bool.open_gdt)) {
                        itemModule = new InfoFlowGdtAdapter(context, gdtEntity, "5_5", item.getLine(), gdtItemRemovedListener);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                // Needs at least one item. Carousel types 1, 4 and 5 use the main adapter; 2 and 3
                // use the other adapter with a height of screen width divided by 3.3023, for
                // example 1080 px gives (int) 327.04 = 327. Any other type adds nothing.
                case 101:
                    InfoFlowViewPagerAdEntity viewPagerEntity = parseObject(item.getData(),
                            InfoFlowViewPagerAdEntity.class);
                    if (viewPagerEntity != null && viewPagerEntity.getItems().size() > 0) {
                        if (viewPagerEntity.getType() == 1 || viewPagerEntity.getType() == 4 || viewPagerEntity.getType() == 5) {
                            // The list modules built here receive this adapter and the field list
                            // this.modules, which is the same list as the parameter whenever the
                            // call comes through addModuleItem.
                            itemModule = new InfoFlowViewpagerAdMainAdapter(context, viewPagerEntity, this, this.modules);
                            itemModule.setLine(item.getLine());
                            modules.add(itemModule);
                        } else if (viewPagerEntity.getType() == 2) {
                            int type2Height = (int) (AppUtil.getScreenWidth(context) / 3.3023);
                            itemModule = new InfoFlowViewpagerAdPaiAdapter(context, viewPagerEntity, type2Height, this, this.modules);
                            itemModule.setLine(item.getLine());
                            modules.add(itemModule);
                        } else if (viewPagerEntity.getType() == 3) {
                            int type3Height = (int) (AppUtil.getScreenWidth(context) / 3.3023);
                            itemModule = new InfoFlowViewpagerAdPaiAdapter(context, viewPagerEntity, type3Height, this, this.modules);
                            itemModule.setLine(item.getLine());
                            modules.add(itemModule);
                        }
                    }
                    break;
                case 113:
                    InfoFlowListEntity threeImageItemEntity = parseObject(item.getData(),
                            InfoFlowListEntity.class);
                    if (threeImageItemEntity != null) {
                        itemModule = new InfoFlowThreeImageAdapter(context, threeImageItemEntity, this, this.modules);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 112:
                    InfoFlowListEntity oneImageItemEntity = parseObject(item.getData(),
                            InfoFlowListEntity.class);
                    if (oneImageItemEntity != null) {
                        itemModule = new InfoFlowOneImageAdapter(context, oneImageItemEntity, this, modules);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 111:
                    InfoFlowListEntity noImageItemEntity = parseObject(item.getData(),
                            InfoFlowListEntity.class);
                    if (noImageItemEntity != null) {
                        itemModule = new InfoFlowNoImageAdapter(context, noImageItemEntity, this, this.modules);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 115:
                    InfoFlowSpecialEntity specialEntity = parseObject(item.getData(),
                            InfoFlowSpecialEntity.class);
                    if (specialEntity != null) {
                        itemModule = new InfoFlowSpecialTopAdapter(context, specialEntity);
                        itemModule.setLine(1);
                        modules.add(itemModule);
                        List<ModuleItemEntity> specialItems = specialEntity.getItems();
                        for (ModuleItemEntity module : specialItems) {
                            addModuleItem(module);
                        }
                        itemModule = new InfoFlowSpecialFootAdapter(context, specialEntity);
                        itemModule.setLine(3);
                        modules.add(itemModule);
                    }
                    break;
                case 109:
                    InfoFlowListEntity leftPicEntity = parseObject(item.getData(),
                            InfoFlowListEntity.class);
                    if (leftPicEntity != null) {
                        itemModule = new LeftPictureAdapter(context, leftPicEntity, this, this.modules);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 114:
                    InfoFlowListEntity bannerEntity = parseObject(item.getData(),
                            InfoFlowListEntity.class);
                    if (bannerEntity != null) {
                        itemModule = new InfoFlowBannerAdapter(context, bannerEntity, this, this.modules);
                        itemModule.setLine(item.getLine());
                        this.modules.add(itemModule);
                    }
                    break;
                case 201:
                    InfoFlowIconEntranceEntity infoFlowIconEntranceEntity = parseObject(item.getData(),
                            InfoFlowIconEntranceEntity.class);
                    if (infoFlowIconEntranceEntity != null) {
                        // Raises the shared pool's cap for the icon module's inner view type 1000
                        // to 30 before the module is built; calling it again on later entries just
                        // sets the same cap.
                        recycledViewPool.setMaxRecycledViews(1000, 30);
                        itemModule = new InfoFlowIconEntranceAdapter(context, infoFlowIconEntranceEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 202:
                    InfoFlowPictureSlipEntity infoFlowPictureSlipEntity = parseObject(item.getData(),
                            InfoFlowPictureSlipEntity.class);
                    if (infoFlowPictureSlipEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1001, 100);
                        itemModule = new InfoFlowPictureSlipAdapter(context, infoFlowPictureSlipEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 203:
                    InfoFlowPictureMixEntity infoFlowPictureMixEntity = parseObject(item.getData(),
                            InfoFlowPictureMixEntity.class);
                    // The mixed-picture module needs at least three items; with two or fewer, or a
                    // null list, the entry produces no module.
                    if (infoFlowPictureMixEntity != null && infoFlowPictureMixEntity.getItems() != null && infoFlowPictureMixEntity.getItems().size() >= 3) {
                        itemModule = new InfoFlowPictureMixAdapter(context, infoFlowPictureMixEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 204:
                    InfoFlowCardEntity infoFlowCardEntity = parseObject(item.getData(),
                            InfoFlowCardEntity.class);
                    if (infoFlowCardEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1002, 5);
                        itemModule = new InfoFlowCardAdapter(context, infoFlowCardEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 205:
                    InfoFlowTxtEntranceEntity infoFlowTxtEntranceEntity = parseObject(item.getData(), InfoFlowTxtEntranceEntity.class);
                    // Like 203, the text-entrance module is added only when there are three or
                    // more items.
                    if (infoFlowTxtEntranceEntity != null && infoFlowTxtEntranceEntity.getItems() != null && infoFlowTxtEntranceEntity.getItems().size() >= 3) {
                        itemModule = new InfoFlowTxtEntranceAdapter(context, infoFlowTxtEntranceEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 206:
                    InfoFlowRollNoticeEntity infoFlowRollNoticeEntity = parseObject(item.getData(), InfoFlowRollNoticeEntity.class);
                    if (infoFlowRollNoticeEntity != null) {
                        itemModule = new InfoFlowRollNoticeAdapter(context, infoFlowRollNoticeEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 207:
                    InfoFlowWeatherEntity infoFlowWeatherEntity = parseObject(item.getData(), InfoFlowWeatherEntity.class);
                    if (infoFlowWeatherEntity != null) {
                        itemModule = new InfoFlowWeatherAdapter(context, infoFlowWeatherEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                // Unlike the other cases, the data is written to a JSON string and read back
                // through a TypeReference so that the generic item type
                // ModuleItemBaseData<ItemsBean> is kept. This path does not go through
                // parseObject, so a non-object payload is not turned into null here.
                case 210:
                    ModuleItemBaseData infoFlowPicMixGridEntity = JSON.parseObject(JSON.toJSONString(item.getData()),
                            new TypeReference<ModuleItemBaseData<InfoFlowPictureMixEntity.ItemsBean>>() {
                            });
                    if (infoFlowPicMixGridEntity != null) {
                        itemModule = new InfoFlowPictureMixGridAdapter(context, infoFlowPicMixGridEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2106:
                    InfoFlowTextGridEntity infoFlowTextGridEntity = parseObject(item.getData(), InfoFlowTextGridEntity.class);
                    if (infoFlowTextGridEntity != null) {
                        itemModule = new InfoFlowTextGridAdapter(context, infoFlowTextGridEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2103:
                    InfoFlowBigPicBannerEntity infoFlowBigPicBannerEntity = parseObject(item.getData(), InfoFlowBigPicBannerEntity.class);
                    if (infoFlowBigPicBannerEntity != null) {
                        itemModule = new InfoFlowBigPicBannerAdapter(context, infoFlowBigPicBannerEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2102:
                    HeadlineBannerEntiy headlineBannerEntiy = parseObject(item.getData(), HeadlineBannerEntiy.class);
                    if (headlineBannerEntiy != null) {
                        itemModule = new HeadlineAdapter(context, headlineBannerEntiy);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 211:
                    InfoFlowMasterEntity infoFlowMasterEntity = parseObject(item.getData(), InfoFlowMasterEntity.class);
                    if (infoFlowMasterEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1003, 5);
                        itemModule = new InfoFlowMasterAdapter(context, infoFlowMasterEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 212:
                    InfoFlowTopicRecommendEntity infoFlowTopicRecommendEntity = parseObject(item.getData(), InfoFlowTopicRecommendEntity.class);
                    if (infoFlowTopicRecommendEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1004, 5);
                        itemModule = new InfoFlowTopicRecommendAdapter(context, infoFlowTopicRecommendEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 213:
                    InfoFlowPaiHotEntity infoFlowPaiHotEntity = parseObject(item.getData(), InfoFlowPaiHotEntity.class);
                    if (infoFlowPaiHotEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1011, 10);
                        itemModule = new InfoFlowPaiHotAdapter(context, infoFlowPaiHotEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 214:
                    InfoFlowSectionRecommendEntity infoFlowSectionRecommendEntity = parseObject(item.getData(), InfoFlowSectionRecommendEntity.class);
                    // Section recommendations need three or more items before the pool cap for
                    // view type 1005 is raised and the module is added.
                    if (infoFlowSectionRecommendEntity != null && infoFlowSectionRecommendEntity.getItems() != null && infoFlowSectionRecommendEntity.getItems().size() >= 3) {
                        recycledViewPool.setMaxRecycledViews(1005, 7);
                        itemModule = new InfoFlowSectionRecommendAdapter(context, infoFlowSectionRecommendEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 215:
                    InfoFlowGoodsEntity infoFlowGoodsEntity = parseObject(item.getData(), InfoFlowGoodsEntity.class);
                    if (infoFlowGoodsEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1006, 7);
                        itemModule = new InfoFlowGoodsAdapter(context, infoFlowGoodsEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 216:
                    InfoFlowTasksEntity infoFlowTasksEntity = parseObject(item.getData(), InfoFlowTasksEntity.class);
                    if (infoFlowTasksEntity != null) {
                        itemModule = new InfoFlowTasksAdapter(context, infoFlowTasksEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 217:
                    TextTopicEntiy textTopicEntiy = parseObject(item.getData(), TextTopicEntiy.class);
                    if (null != textTopicEntiy) {
                        recycledViewPool.setMaxRecycledViews(1026, 5);
                        itemModule = new TextTopicAdapter(context, textTopicEntiy, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 218:
                    InfoFlowMakeFriendEntity infoFlowMakeFriendEntity = parseObject(item.getData(), InfoFlowMakeFriendEntity.class);
                    if (infoFlowMakeFriendEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1033, 100);
                        itemModule = new InfoFlowMakeFriendAdapter(context, infoFlowMakeFriendEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                // The first 122 entry added to this list is preceded by one empty friend-recommend
                // module, because filterModules looks for an existing one in the same list.
                // Example: two 122 entries give [Empty, Recommend, Recommend].
                case 122:
                    InfoFlowFriendRecommendEntity infoFlowFriendRecommendEntity = parseObject(item.getData(), InfoFlowFriendRecommendEntity.class);
                    if (infoFlowFriendRecommendEntity != null) {
                        if (filterModules(modules, InfoFlowFriendRecommendEmptyAdapter.class).isEmpty()) {
                            itemModule = new InfoFlowFriendRecommendEmptyAdapter(context);
                            itemModule.setLine(item.getLine());
                            modules.add(itemModule);
                        }
                        itemModule = new InfoFlowFriendRecommendAdapter(context, infoFlowFriendRecommendEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 219:
                    InfoFlowHotVideoEntity infoFlowHotVideoEntity = parseObject(item.getData(), InfoFlowHotVideoEntity.class);
                    if (infoFlowHotVideoEntity != null) {
                        itemModule = new InfoFlowHotVideoAdapter(context, infoFlowHotVideoEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 510:
                    SmartCloudAdEntity smartCloudAdEntity = parseObject(item.getData(), SmartCloudAdEntity.class);
                    // The cloud-ad module is added only when position_type is non-zero; a zero
                    // value adds nothing.
                    if (smartCloudAdEntity != null && smartCloudAdEntity.getPosition_type() != 0) {
                        itemModule = new SmartCloudAdapter(context, smartCloudAdEntity, this);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2104:
                    InfoFlowCountDownEntity infoFlowCountDownEntity = parseObject(item.getData(), InfoFlowCountDownEntity.class);
                    if (infoFlowCountDownEntity != null) {
                        // When the countdown ends, the module removes its own adapter from the
                        // field list by identity, using the first matching occurrence, and
                        // rebuilds the feed through update.
                        InfoFlowCountDownAdapter.OnCountDownFinishedListener onCountDownFinishedListener = new InfoFlowCountDownAdapter.OnCountDownFinishedListener() {
                            @Override
                            public void onCountDownFinished(Adapter adapter) {
                                BaseQfDelegateAdapter.this.modules.remove(adapter);
                                BaseQfDelegateAdapter.this.update();
                            }
                        };
                        itemModule = new InfoFlowCountDownAdapter(context, infoFlowCountDownEntity, onCountDownFinishedListener);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2105:
                    EventCalendarEntiy eventCalendarEntiy = parseObject(item.getData(), EventCalendarEntiy.class);
                    if (eventCalendarEntiy != null) {
                        recycledViewPool.setMaxRecycledViews(1029, 5);
                        itemModule = new EventCalendarAdapter(context, eventCalendarEntiy, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2041:
                    AbovePictureEntiy abovePictureEntiy = parseObject(item.getData(), AbovePictureEntiy.class);
                    if (abovePictureEntiy != null) {
                        recycledViewPool.setMaxRecycledViews(1025, 5);
                        itemModule = new AbovePictureAdapter(context, abovePictureEntiy, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2201:
                    ContentListEntiy contentListEntiy = parseObject(item.getData(), ContentListEntiy.class);
                    // Style 1 builds the grid adapter, with pool cap 5 for view type 1028, and
                    // style 2 builds the list adapter, with pool cap 5 for view type 1027; any
                    // other style adds nothing.
                    if (contentListEntiy != null) {
                        if (contentListEntiy.getStyle() == 1) {
                            recycledViewPool.setMaxRecycledViews(1028, 5);
                            itemModule = new ContentGridAdapter(context, contentListEntiy, recycledViewPool);
                            itemModule.setLine(item.getLine());
                            modules.add(itemModule);
                        } else if (contentListEntiy.getStyle() == 2) {
                            recycledViewPool.setMaxRecycledViews(1027, 5);
                            itemModule = new ContentListAdapter(context, contentListEntiy, recycledViewPool);
                            itemModule.setLine(item.getLine());
                            modules.add(itemModule);
                        }
                    }
                    break;
                case 2202:
                    BaiduInfolEntity baiduInfolEntity = parseObject(item.getData(), BaiduInfolEntity.class);
                    if (baiduInfolEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1036, 10);
                        itemModule = new InfoFlowBaiduInfoAdapter(context, baiduInfolEntity, recycledViewPool, this);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2042:
                    InfoFlowSmallPicCardEntity smallPicCardEntity = parseObject(item.getData(), InfoFlowSmallPicCardEntity.class);
                    if (smallPicCardEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1032, 100);
                        itemModule = new InfoFlowSmallPicCardAdapter(context, smallPicCardEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 141:
                    InfoFlowPraiseEntity infoFlowPraiseEntity = parseObject(item.getData(), InfoFlowPraiseEntity.class);
                    if (infoFlowPraiseEntity != null) {
                        itemModule = new InfoFlowPraiseAdapter(context, infoFlowPraiseEntity);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                case 2101:
                    InfoFlowPicNavigationEntity infoFlowPicNavigationEntity = parseObject(item.getData(), InfoFlowPicNavigationEntity.class);
                    if (infoFlowPicNavigationEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1031, 100);
                        itemModule = new InfoFlowPicNavigationAdapter(context, infoFlowPicNavigationEntity, recycledViewPool);
                        itemModule.setLine(item.getLine());
                        modules.add(itemModule);
                    }
                    break;
                // Unknown type codes add no built-in module, but the entry still goes to
                // collectModules below.
                default:
                    break;
            }

        }
        // Runs after the built-in mapping for every non-null entry, whether or not a module was
        // added, so a subclass can handle extra types or append modules after the built-in ones.
        collectModules(modules, item);
    }

    /**
     * Only rows bound after this call pick up the listener, because the handler is attached during
     * bind.
     */
    public void setOnItemLongClickListener(BaseQfDelegateAdapter.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /**
     * Subclass hook called with the target list and the entry after the built-in mapping; anything
     * it appends to the list is shown at the next refresh.
     */
    public abstract void collectModules(List<QfModuleAdapter> modules, ModuleItemEntity item);

    /**
     * Clears the modules and rebuilds straight away, leaving only the footer row on screen.
     */
    public void resetModules() {
        modules.clear();
        refreshModules(modules);
        notifyDataSetChanged();
    }

    /**
     * The position is an index into the module list, not an adapter row position; an out-of-range
     * index throws from the list.
     */
    public void removeModule(int position) {
        getModuleList().remove(position);
        refreshModules(getModuleList());
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Always targets the field list, so nested calls made while building a special-topic module
     * append there and not to a separate list passed to createModules.
     */
    public void addModuleItem(ModuleItemEntity moduleItemEntity) {
        createModules(getModuleList(), moduleItemEntity);
    }

    /**
     * Updates only the first module whose class is exactly InfoFlowWeatherAdapter; if there is
     * none, nothing happens. Tips change only when the new weather text is non-empty, while city,
     * weather type and icon are copied as given, even when they are null. The notify call uses the
     * module's index in the list as the position, and it runs even when no fields were copied.
     */
    public void updateWeather(HomeWeatherEntity weatherDataInfo) {
        List<InfoFlowWeatherAdapter> weatherAdapters = getModulesOfType(InfoFlowWeatherAdapter.class);
        if (weatherAdapters == null || weatherAdapters.isEmpty()) {
            return;
        }

        InfoFlowWeatherAdapter adapter = weatherAdapters.get(0);
        InfoFlowWeatherEntity weatherItem = adapter.getEntity();
        if (weatherDataInfo != null && weatherItem != null) {
            if (!StringUtils.isEmpty(weatherDataInfo.getWeather())) {
                weatherItem.setTips(weatherDataInfo.getWeather());
            }
            weatherItem.setCity(weatherDataInfo.getCity_name());
            weatherItem.setWeather_type(weatherDataInfo.getWeather_type());
            weatherItem.setIcon(weatherDataInfo.getWeather_pic());
        }
        notifyItemChanged(modules.indexOf(adapter));
    }

    /**
     * A null response or an empty or null feed sets 1105 (no more); a non-empty feed sets 1104
     * (load more). A response whose data is null is not handled.
     */
    public void updateFooter(BaseEntity<ModuleDataEntity.DataEntity> response) {
        if (response == null) {
            this.setFooterState(1105);
        } else {
            List<ModuleItemEntity> feedItems = response.getData().getFeed();
            if (feedItems == null || feedItems.size() == 0) {
                this.setFooterState(1105);
            } else {
                this.setFooterState(1104);
            }
        }
    }

    /**
     * Used at the next no-more bind; the screen does not change until the footer is bound again.
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setFooterListener(BaseQfDelegateAdapter.OnFooterClickListener footerListener) {
        this.footerListener = footerListener;
    }

    /**
     * Holds the six footer views that onBindViewHolder switches between, plus the root used for
     * the background colour; all are looked up once when the holder is created.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout emptyView;   //显示空页面
        public TextView noMoreView;
        public TextView loadAllView;
        public TextView retryView;
        public TextView loadMoreView;
        public ProgressBar progressBar;
        public FrameLayout rootLayout;

        public FooterViewHolder(View view) {
            super(view);
            noMoreView = view.findViewById(R.id.tv_footer_nomore);
            retryView = view.findViewById(R.id.tv_footer_again);
            loadMoreView = view.findViewById(R.id.tv_footer_loadmore);
            loadAllView = view.findViewById(R.id.tv_footer_load_all);
            progressBar = view.findViewById(R.id.pro_footer);
            LinearLayout contentView = view.findViewById(R.id.ll_footer);
            emptyView = view.findViewById(R.id.rl_pai_reply_empty);
            rootLayout = view.findViewById(R.id.fl_root);
        }
    }

    /**
     * Receives the code of the tapped footer view, which is one of 1105, 1106, 1108 or 1109.
     */
    public interface OnFooterClickListener {
        void onFooterClick(int state);
    }

    /**
     * Receives the module at the bound position together with that position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(QfModuleAdapter module, int position);
    }

    /**
     * Convenience wrapper that filters the live module list.
     */
    public <E extends QfModuleAdapter> List<E> getModulesOfType(Class<E> type) {
        return filterModules(getModuleList(), type);
    }

    /**
     * Keeps modules whose runtime class is exactly the given type, in list order; subclasses of
     * the type do not match. The unchecked cast is sound because the class was just compared, and
     * an empty list comes back when nothing matches.
     */
    public <E extends QfModuleAdapter> List<E> filterModules(List<QfModuleAdapter> originalModules, Class<E> type) {
        List<E> result = new ArrayList<>();
        for (QfModuleAdapter adapter : originalModules) {
            if (adapter.getClass().equals(type)) {
                result.add((E) adapter);
            }
        }
        return result;
    }

    /**
     * Turns fastjson data into an entity by writing the object out as JSON text and parsing that
     * text into clazz. Data that is not a JSONObject, such as an array or a plain string, throws
     * ClassCastException, which is caught, and null is returned. The result type is taken from the
     * caller's variable, so it must match clazz.
     */
    public static <T> T parseObject(Object o, Class clazz) {
        try {
            String data = ((JSONObject) o).toJSONString();
            return (T) JSON.parseObject(data, clazz);
        } catch (ClassCastException e) {
            // data is not a JSON object
        }

        return null;
    }

    /**
     * Gives the module-list indices whose class is exactly the given type, in ascending order.
     * Example: [Weather, OneImage, Weather] with the weather class gives {0, 2}. When nothing
     * matches, the array is empty.
     */
    public int[] indicesOfType(Class type) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < getModuleList().size(); i++) {
            if (getModuleList().get(i).getClass().equals(type)) {
                list.add(i);
            }
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * When a subclass returns false, createModules skips every built-in type and only
     * collectModules builds modules.
     */
    public boolean isEnabled() {
        return true;
    }


}
