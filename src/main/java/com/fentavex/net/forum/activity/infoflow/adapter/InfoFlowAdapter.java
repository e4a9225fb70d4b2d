/*
 * Builds a RecyclerView feed from server module entries by turning each entry into one or more
 * vlayout sub-adapters, with a load-more footer row after them. addModuleItems parses each entry's
 * JSON payload according to its type code and appends the matching delegate adapters and optional
 * dividers to the shared adapters list. It then hands that whole list to DelegateAdapter and
 * refreshes. cardIds, headerAdded and the shared RecycledViewPool keep state across batches until
 * clear() resets the list state. The footer sits after every sub-adapter item and is drawn from
 * footerState, which setFooterState changes.
 */
package com.fentavex.net.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.BannerDelegate;
import com.fentavex.net.forum.activity.infoflow.CardDelegate;
import com.fentavex.net.forum.activity.infoflow.DividerDelegate;
import com.fentavex.net.forum.activity.infoflow.EmptyParticipateAdapter;
import com.fentavex.net.forum.activity.infoflow.GoodsSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.IconEntranceAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowPaiAdPagerAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowAdPagerAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowRecommendAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialHeadAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowStickTopAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowThreeImageAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowTopDetailAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowWeatherAdapter;
import com.fentavex.net.forum.activity.infoflow.MasterSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.NoImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.OneImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.PaiHotItem;
import com.fentavex.net.forum.activity.infoflow.ParticipateListAdapter;
import com.fentavex.net.forum.activity.infoflow.PictureMixItem;
import com.fentavex.net.forum.activity.infoflow.PictureSlipItem;
import com.fentavex.net.forum.activity.infoflow.RollNoticeItem;
import com.fentavex.net.forum.activity.infoflow.TopicRecommendItem;
import com.fentavex.net.forum.activity.infoflow.TxtEntranceItem;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @synopsis InfoFlow对应适配器
 */
public class InfoFlowAdapter extends DelegateAdapter {
    /**
     * Set once the participate header has been added; clear() resets it.
     */
    private boolean headerAdded;
    /**
     * Passed as it stands to each stick-top adapter created later. setOffset has to run before
     * addModuleItems for a new value to reach the adapters built in that batch.
     */
    private int offset;
    /**
     * Ids of list cards already added. addUniqueId checks it so that a repeated id is skipped
     * across batches until clear() empties it.
     */
    private List<Integer> cardIds = new ArrayList<>();
    private Context context;
    /**
     * One view pool shared by the scrolling sub-adapters. Before each such adapter is created,
     * addModuleItem sets a per-view-type cap on this pool.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * Sub-adapters in display order. Every addModuleItems and clear call passes this same list to
     * setAdapters, so it alone decides what the feed shows above the footer.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    /**
     * Starts at 1107, the state in which onBindViewHolder hides all four footer views, so a fresh
     * feed shows an empty footer row.
     */
    private int footerState = 1107;

    /**
     * The layout manager and the hasConsistItemType flag go straight to DelegateAdapter. The
     * context and the pool are kept for the sub-adapters and the footer created later.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledPool, VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledPool = recycledPool;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount already counts the footer, so itemCount - 1 is always the footer position.
        // For example, 10 sub-adapter items give an itemCount of 11, and position 10 returns 9999.
        // onCreateViewHolder relies on the same 9999 to pick the footer layout.
        int itemCount = getItemCount();
        // 最后一项为底部加载栏
        if (position == itemCount - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            // The view is inflated against parent without being attached. Its layout params are
            // then replaced with full-width, wrap-content frame params.
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            footerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footerView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Each listed state shows at most one footer view: 1105 noMoreText, 1104 loadMoreText,
            // 1106 againText, 1103 the progress bar, and 1107 none. Any other value changes
            // nothing, so a reused holder keeps the visibility it was last bound with.
            switch (footerState) {
                case 1105:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    break;
                case 1104:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    break;
                case 1107:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    break;
                case 1106:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    break;
                case 1103:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    break;
            }
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Payloads are dropped here. Non-footer positions go to DelegateAdapter's two-argument
            // bind, which finds the sub-adapter that owns the position.
            super.onBindViewHolder(holder, pos);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so even an empty feed reports one row.
        return super.getItemCount() + 1;
    }

    /**
     * @synopsis 添加Module列表
     */
    public void addModuleItems(List<ModuleItemEntity> entities) {
        // A null list adds nothing, but the adapters are still set again and the whole view is
        // refreshed.
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                addModuleItem(entities.get(i));
            }
        }
        // The full list is set again rather than appended to, so DelegateAdapter rebuilds its
        // position mapping from all sub-adapters, including those from earlier batches.
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * @synopsis 加载更多界面状态
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the last sub-adapter is notified. With no sub-adapters, nothing is notified, and
        // the new state appears the next time the footer is bound.
        if (adapters.size() > 0) {
            adapters.get(adapters.size() - 1).notifyDataSetChanged();
        }
    }

    public boolean isLoadingMore() {
        // True only in state 1104. Every other state, including the default 1107, returns false.
        return footerState == 1104;
    }

    /**
     * @synopsis 清除全部信息流Module
     */
    public void clear() {
        // Clearing cardIds as well lets items with the same ids be added again after a refresh.
        // offset keeps its value.
        adapters.clear();
        cardIds.clear();
        headerAdded = false;
        // Setting the now-empty list leaves only the footer row, because getItemCount adds one.
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void addModuleItem(ModuleItemEntity entity) {
        // Each known type code parses the payload into its own entity class and appends one or
        // more sub-adapters, most often followed by a divider picked from getLine(). Unknown type
        // codes, and payloads that come back null, add nothing.
        switch (entity.getType()) {
            case 101: {
                InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(entity.getData(), InfoFlowViewPagerAdEntity.class);
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems().size() > 0) {
                    // Pager types 1 and 4 use InfoFlowAdPagerAdapter, and types 2 and 3 use
                    // InfoFlowPaiAdPagerAdapter. Any other pager type adds nothing, not even a
                    // divider, and so does an empty items list.
                    if (viewPagerAdEntity.getType() == 1
                         || viewPagerAdEntity.getType() == 4) {
                        adapters.add(new InfoFlowAdPagerAdapter(context, viewPagerAdEntity));
                        addDivider(adapters, entity.getLine());
                    } else if (viewPagerAdEntity.getType() == 2) {
                        // The int argument is the screen width divided by 3.3023, truncated. For
                        // example, a width of 1080 gives 327.
                        adapters.add(new InfoFlowPaiAdPagerAdapter(context, viewPagerAdEntity, (int)(AppConstants.screenWidth/3.3023)));
                        addDivider(adapters, entity.getLine());
                    } else if (viewPagerAdEntity.getType() == 3) {
                        adapters.add(new InfoFlowPaiAdPagerAdapter(context, viewPagerAdEntity, (int)(AppConstants.screenWidth/3.3023)));
                        addDivider(adapters, entity.getLine());
                    }
                }
                return;
            }
            case 111: {
                InfoFlowListEntity entityNoImage = parseEntity(entity.getData(), InfoFlowListEntity.class);
                // On success addUniqueId records the id, so a later entry with the same id, in
                // this batch or any later one, is dropped until clear().
                if (entityNoImage != null && addUniqueId(entityNoImage.getId())) {
                    adapters.add(new NoImageListAdapter(context, entityNoImage));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 112: {
                InfoFlowListEntity entityOneImage = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (entityOneImage != null && addUniqueId(entityOneImage.getId())) {
                    cardIds.add(entityOneImage.getId());
                    adapters.add(new OneImageListAdapter(context, entityOneImage));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 113: {
                InfoFlowListEntity entityThreeImage = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (entityThreeImage != null && addUniqueId(entityThreeImage.getId())) {
                    cardIds.add(entityThreeImage.getId());
                    adapters.add(new InfoFlowThreeImageAdapter(context, entityThreeImage));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 114: {
                InfoFlowListEntity entityImagePager = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (entityImagePager != null && addUniqueId(entityImagePager.getId())) {
                    cardIds.add(entityImagePager.getId());
                    adapters.add(new BannerDelegate(context, entityImagePager));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 116: {
                InfoFlowStickTopEntity stickTopEntity = parseEntity(entity.getData(), InfoFlowStickTopEntity.class);
                // show must be positive, and its value is passed on as the adapter's total page
                // count.
                if (stickTopEntity != null && stickTopEntity.getShow() > 0) {
                    int totalPage = stickTopEntity.getShow();
                    // The cap for view type 1017 in the shared pool is set to 10 before the pool
                    // is handed to the adapter.
                    recycledPool.setMaxRecycledViews(1017, 10);
                    // offset is read at this moment, so a later setOffset call does not change
                    // this adapter.
                    adapters.add(new InfoFlowStickTopAdapter(context, stickTopEntity, recycledPool, totalPage, offset));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 110:
                // Unlike cases 111 to 114, there is no id check here, so this card is added even
                // if its id was already seen.
                InfoFlowListEntity entityTopDetail = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (entityTopDetail != null) {
                    adapters.add(new InfoFlowTopDetailAdapter(context, entityTopDetail));
                    addDivider(adapters, entity.getLine());
                }
                return;
            case 201: {
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(entity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Sets the shared pool's cap for view type 1000 to 20 before the pool goes to
                    // the adapter. The other pooled cases below do the same with their own view
                    // type and count.
                    recycledPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter(context, iconEntranceEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 202: {
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(entity.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledPool.setMaxRecycledViews(1001, 5);
                    adapters.add(new PictureSlipItem(context, pictureSlipEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 115: {
                InfoFlowSpecialEntity specialLeft = parseEntity(entity.getData(), InfoFlowSpecialEntity.class);
                // The nested entries are added recursively between a head adapter and a foot
                // adapter, so they appear inline in their own order. The section always opens with
                // a type-1 divider and closes with a type-3 divider, and its own line value is not
                // used.
                if (specialLeft != null) {
                    adapters.add(new InfoFlowSpecialHeadAdapter(context, specialLeft));
                    adapters.add(new DividerDelegate(context, 1));
                    List<ModuleItemEntity> items = specialLeft.getItems();
                    for (ModuleItemEntity item : items) {
                        addModuleItem(item);
                    }
                    adapters.add(new InfoFlowSpecialFootAdapter(context, specialLeft));
                    adapters.add(new DividerDelegate(context, 3));
                }
                return;
            }
            case 204: {
                InfoFlowCardEntity cardEntity = parseEntity(entity.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledPool.setMaxRecycledViews(1002, 5);
                    adapters.add(new CardDelegate(context, cardEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 203: {
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(entity.getData(), InfoFlowPictureMixEntity.class);
                // Needs a non-null items list with at least three entries. With two or fewer,
                // nothing is added.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    adapters.add(new PictureMixItem(context, pictureMixEntity));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 205: {
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(entity.getData(), InfoFlowTxtEntranceEntity.class);
                // Same three-item minimum as the picture-mix case.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    adapters.add(new TxtEntranceItem(context, txtEntranceEntity));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 206: {
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(entity.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    adapters.add(new RollNoticeItem(context, rollNoticeEntity));
                    // A type-1 divider always follows the notice, then possibly a second divider
                    // from getLine().
                    adapters.add(new DividerDelegate(context, 1));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 214: {
                InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(entity.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity != null) {
                    recycledPool.setMaxRecycledViews(1005, 7);
                    adapters.add(new InfoFlowRecommendAdapter(context, sectionRecommendEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 211: {
                InfoFlowMasterEntity masterEntity = parseEntity(entity.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledPool.setMaxRecycledViews(1003, 5);
                    adapters.add(new MasterSlipAdapter(context, masterEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 212: {
                InfoFlowTopicRecommendEntity recommendEntity = parseEntity(entity.getData(), InfoFlowTopicRecommendEntity.class);
                if (recommendEntity != null) {
                    recycledPool.setMaxRecycledViews(1004, 5);
                    adapters.add(new TopicRecommendItem(context, recommendEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 215: {
                InfoFlowGoodsEntity goodsSlipEntity = parseEntity(entity.getData(), InfoFlowGoodsEntity.class);
                if (goodsSlipEntity != null) {
                    recycledPool.setMaxRecycledViews(1006, 7);
                    adapters.add(new GoodsSlipAdapter(context, goodsSlipEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 213: {
                InfoFlowPaiHotEntity itemPaiHotEntity = parseEntity(entity.getData(), InfoFlowPaiHotEntity.class);
                if (itemPaiHotEntity != null) {
                    recycledPool.setMaxRecycledViews(1011, 10);
                    adapters.add(new PaiHotItem(context, itemPaiHotEntity, recycledPool));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 216: {
                InfoFlowTasksEntity tasksEntity = parseEntity(entity.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    adapters.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 122: {
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(entity.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // Only the first friend-recommend entry since the last clear gets the empty
                    // header adapter placed before it. Later entries are added without another
                    // header.
                    if (!headerAdded) {
                        headerAdded = true;
                        adapters.add(new EmptyParticipateAdapter(context));
                    }
                    adapters.add(new ParticipateListAdapter(context, friendRecommendEntity));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
            case 207: {
                InfoFlowWeatherEntity weatherEntity = parseEntity(entity.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    adapters.add(new InfoFlowWeatherAdapter(context, weatherEntity));
                    // As with the roll notice, a type-1 divider is always added before the
                    // optional line divider.
                    adapters.add(new DividerDelegate(context, 1));
                    addDivider(adapters, entity.getLine());
                }
                return;
            }
        }
    }

    /**
     * @synopsis 解析Entity
     */
    private <T> T parseEntity(Object data, Class clazz) {
        try {
            // Only a fastjson JSONObject payload works; anything else throws ClassCastException,
            // and the method returns null. The object is serialized to a string and parsed again
            // into clazz. Exceptions other than ClassCastException reach the caller, and so does a
            // mismatch between clazz and T, which fails at the caller's assignment.
            JSONObject jsonObject = (JSONObject) data;
            String jsonData = jsonObject.toJSONString();
            return (T) JSON.parseObject(jsonData, clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * @synopsis 按line值添加分隔
     */
    private void addDivider(List<DelegateAdapter.Adapter> adapters, int lineVal) {
        // Line values 1, 2 and 3 each add a divider of that same kind. Any other value, such as 0,
        // adds none.
        switch (lineVal) {
            case 1:
                adapters.add(new DividerDelegate(context, 1));
                break;
            case 2:
                adapters.add(new DividerDelegate(context, 2));
                break;
            case 3:
                adapters.add(new DividerDelegate(context, 3));
                break;
        }
    }

    private boolean addUniqueId(int newId) {
        // A linear scan of cardIds. The int is boxed to Integer, so contains compares ids by
        // value. This makes each check O(n) in the number of cards added since the last clear.
        if (!cardIds.contains(newId)) {
            cardIds.add(newId);
            return true;
        }
        return false;
    }

    /**
     * Holds the footer layout's views, looked up once by id when the holder is created, so that
     * onBindViewHolder only has to toggle their visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
