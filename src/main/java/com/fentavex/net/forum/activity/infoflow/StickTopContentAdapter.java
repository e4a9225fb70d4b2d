/*
 * Builds a vlayout DelegateAdapter out of server modules. Each ModuleItemEntity is matched on its
 * type code, its JSON data is parsed into an entity class, and one or more sub-adapters are
 * appended to items, usually followed by a divider chosen by the module's line value. addItems
 * appends a batch and hands the whole list to setAdapters, and clearItems empties it. Nested list
 * modules share one RecycledViewPool, whose per-type caps are set as those modules are added.
 * Special-topic modules recurse to place their child modules between a head row and a foot row.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.DelegateAdapter.Adapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class StickTopContentAdapter extends DelegateAdapter {
    /**
     * One pool handed to every nested horizontal or grid list, so rows of the same view type can
     * be reused across modules.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private Context context;
    /**
     * True once the EmptyParticipateAdapter row has been added; only clearItems resets it.
     */
    private boolean headerAdded;
    /**
     * Sub-adapters in display order. This list grows across addItems calls until clearItems, and
     * is always passed whole to setAdapters.
     */
    private List<Adapter> items = new ArrayList<>();

    public StickTopContentAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager, boolean showHeader) {
        // showHeader goes straight to DelegateAdapter's second constructor parameter; nothing in
        // this class reads it.
        super(layoutManager, showHeader);
        this.context = context;
        recycledViewPool = viewPool;
    }


    /**
     * These four overrides only call the DelegateAdapter versions and add no behaviour of their
     * own.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * 增加模块的adapter
     *
     * @param modules 模块信息
     */
    public void addItems(List<ModuleItemEntity> modules) {

        // New adapters go after those already in items. A null list adds nothing but still resets
        // the adapters and refreshes the view.
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                ModuleItemEntity module = modules.get(i);
                addModuleItem(module);

            }
        }

        setAdapters(items);
        notifyDataSetChanged();
    }


    public void clearItems() {
        // Resetting headerAdded lets the next friend module add its EmptyParticipateAdapter row
        // again.
        items.clear();
        headerAdded = false;
        setAdapters(items);
        notifyDataSetChanged();
    }

    private void addModuleItem(ModuleItemEntity module) {
        // A type code not listed below, or data that fails its checks, adds no adapter and no
        // divider.
        int type = module.getType();
        switch (type) {
            case 101:
                //广告轮播
                InfoFlowViewPagerAdEntity adEntity = this.<InfoFlowViewPagerAdEntity>parseEntity(module.getData(), InfoFlowViewPagerAdEntity.class);
                // An ad module is skipped when it has no items. Ad types 1 and 4 use
                // InfoFlowAdPagerAdapter, types 2 and 3 use InfoFlowPaiAdPagerAdapter, and any
                // other type adds nothing.
                if (adEntity != null && adEntity.getItems().size() > 0) {
                    if (adEntity.getType() == 1 || adEntity.getType() == 4) {
                        items.add(new InfoFlowAdPagerAdapter(context, adEntity));
                        addDivider(items, module.getLine());
                    } else if (adEntity.getType() == 2) {
                        // The third argument is the screen width divided by 3.3023 and truncated:
                        // a 1080-pixel width gives about 327.04, passed as 327.
                        items.add(new InfoFlowPaiAdPagerAdapter(context, adEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(items, module.getLine());
                    } else if (adEntity.getType() == 3) {
                        items.add(new InfoFlowPaiAdPagerAdapter(context, adEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(items, module.getLine());
                    }
                }
                break;
            case 122:
                //找朋友
                InfoFlowFriendRecommendEntity friend = this.<InfoFlowFriendRecommendEntity>parseEntity(module.getData(), InfoFlowFriendRecommendEntity.class);
                if (friend != null) {
                    // The EmptyParticipateAdapter row goes in only before the first friend module
                    // handled since the last clear. Later friend modules add just their own list.
                    if (!headerAdded) {
                        headerAdded = true;
                        items.add(new EmptyParticipateAdapter(context));
                    }
                    items.add(new ParticipateListAdapter(context, friend));
                    addDivider(items, module.getLine());
                }
                break;
            case 110:
                // Type 110 parses the same InfoFlowListEntity as types 111 to 114; only the
                // adapter built from it differs.
                InfoFlowListEntity topDetailListData = this.<InfoFlowListEntity>parseEntity(module.getData(), InfoFlowListEntity.class);
                if (topDetailListData != null) {
                    items.add(new InfoFlowTopDetailAdapter(context, topDetailListData));
                    addDivider(items, module.getLine());
                }
                break;

            case 111:
                //无图文字列表
                InfoFlowListEntity topicsListData = this.<InfoFlowListEntity>parseEntity(module.getData(), InfoFlowListEntity.class);
                if (topicsListData != null) {
                    items.add(new NoImageListAdapter(context, topicsListData));
                    addDivider(items, module.getLine());
                }
                break;
            case 112:
                //单图列表
                InfoFlowListEntity oneImageListData = this.<InfoFlowListEntity>parseEntity(module.getData(), InfoFlowListEntity.class);
                if (oneImageListData != null) {
                    items.add(new OneImageListAdapter(context, oneImageListData));
                    addDivider(items, module.getLine());
                }
                break;
            case 113:
                //三图列表
                InfoFlowListEntity threeImageListData = this.<InfoFlowListEntity>parseEntity(module.getData(), InfoFlowListEntity.class);
                if (threeImageListData != null) {
                    items.add(new InfoFlowThreeImageAdapter(context, threeImageListData));
                    addDivider(items, module.getLine());
                }
                break;
            case 114:
                //头条轮播
                InfoFlowListEntity headlineData = this.<InfoFlowListEntity>parseEntity(module.getData(), InfoFlowListEntity.class);
                if (headlineData != null) {
                    items.add(new BannerDelegate(context, headlineData));
                    addDivider(items, module.getLine());
                }
                break;
            case 115:
                //专题列表
                InfoFlowSpecialEntity specialEntity = this.<InfoFlowSpecialEntity>parseEntity(module.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    // A special topic becomes a head row, a type-1 divider, the child modules, a
                    // foot row and a type-3 divider. The special module's own line value is not
                    // used.
                    items.add(new InfoFlowSpecialHeadAdapter(context, specialEntity));
                    items.add(new DividerDelegate(context, 1));
                    List<ModuleItemEntity> modules = specialEntity.getItems();
                    // Each child goes through addModuleItem, so children follow the same type
                    // rules, the same headerAdded check and the same pool caps, and a nested type
                    // 115 recurses again.
                    for (ModuleItemEntity item : modules) {
                        addModuleItem(item);
                    }
                    items.add(new InfoFlowSpecialFootAdapter(context, specialEntity));
                    items.add(new DividerDelegate(context, 3));
                }
                break;
            case 116:
                //置顶列表
                InfoFlowStickTopEntity topTopicsData = this.<InfoFlowStickTopEntity>parseEntity(module.getData(), InfoFlowStickTopEntity.class);
                if (topTopicsData != null) {
                    // A stick-top list with a show value of 0 or less is skipped entirely;
                    // otherwise show is passed on to the adapter.
                    int show = topTopicsData.getShow();
                    if (show > 0) {
                        // Each module that hands the shared pool to a nested list first calls
                        // setMaxRecycledViews() on it with its own view-type number and count.
                        recycledViewPool.setMaxRecycledViews(1017, 10);
                        items.add(new InfoFlowStickTopAdapter(context, topTopicsData, recycledViewPool, show, 0));
                        addDivider(items, module.getLine());
                    }
                }
                break;
            case 201:
                //icon入口
                InfoFlowIconEntranceEntity iconEntranceEntity = this.<InfoFlowIconEntranceEntity>parseEntity(module.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // The caps apply to the shared pool as a whole. Every call here uses a fixed
                    // count per view type, so repeating a module type sets the same value again.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    items.add(new IconEntranceAdapter(context, iconEntranceEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 205:
                //文字入口
                InfoFlowTxtEntranceEntity txtData = this.<InfoFlowTxtEntranceEntity>parseEntity(module.getData(), InfoFlowTxtEntranceEntity.class);
                // Text entrances with fewer than three items, or with no item list, are left out.
                if (txtData != null && txtData.getItems() != null && txtData.getItems().size() >= 3) {
                    items.add(new TxtEntranceItem(context, txtData));
                    addDivider(items, module.getLine());
                }
                break;
            case 204:
                //卡券
                InfoFlowCardEntity card = this.<InfoFlowCardEntity>parseEntity(module.getData(), InfoFlowCardEntity.class);
                if (card != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    items.add(new CardDelegate(context, card, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 202:
                //图片滑动列表
                InfoFlowPictureSlipEntity pictureSlipEntity = this.<InfoFlowPictureSlipEntity>parseEntity(module.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    items.add(new PictureSlipItem(context, pictureSlipEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 203:
                //图片混合列表
                InfoFlowPictureMixEntity pictureMixEntity = this.<InfoFlowPictureMixEntity>parseEntity(module.getData(), InfoFlowPictureMixEntity.class);
                // Picture-mix modules need at least three items as well; shorter or missing lists
                // add nothing.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    items.add(new PictureMixItem(context, pictureMixEntity));
                    addDivider(items, module.getLine());
                }
                break;
            case 206:
                //滚动条
                InfoFlowRollNoticeEntity rollNoticeEntity = this.<InfoFlowRollNoticeEntity>parseEntity(module.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    items.add(new RollNoticeItem(context, rollNoticeEntity));
                    // The fixed type-1 divider is always added, so a line value of 1 to 3 puts a
                    // second divider after it.
                    items.add(new DividerDelegate(context, 1));
                    addDivider(items, module.getLine());
                }
                break;
            case 207:
                //天气
                InfoFlowWeatherEntity weatherEntity = this.<InfoFlowWeatherEntity>parseEntity(module.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    items.add(new InfoFlowWeatherAdapter(context, weatherEntity));
                    // Weather follows the same pattern as the roll notice: one fixed type-1
                    // divider, then the line divider.
                    items.add(new DividerDelegate(context, 1));
                    addDivider(items, module.getLine());
                }
                break;
            case 211:
                //达人推荐
                InfoFlowMasterEntity masterEntity = this.<InfoFlowMasterEntity>parseEntity(module.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    items.add(new MasterSlipAdapter(context, masterEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 212:
                //话题推荐
                InfoFlowTopicRecommendEntity topicRecommendEntity = this.<InfoFlowTopicRecommendEntity>parseEntity(module.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    items.add(new TopicRecommendItem(context, topicRecommendEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = this.<InfoFlowPaiHotEntity>parseEntity(module.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    items.add(new PaiHotItem(context, paiHotEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 214:
                //分区推荐
                InfoFlowSectionRecommendEntity recommendEntity = this.<InfoFlowSectionRecommendEntity>parseEntity(module.getData(), InfoFlowSectionRecommendEntity.class);
                if (recommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    items.add(new InfoFlowRecommendAdapter(context, recommendEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 215:
                //商品列表
                InfoFlowGoodsEntity goodsEntity = this.<InfoFlowGoodsEntity>parseEntity(module.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    items.add(new GoodsSlipAdapter(context, goodsEntity, recycledViewPool));
                    addDivider(items, module.getLine());
                }
                break;
            case 216:
                //任务列表
                InfoFlowTasksEntity tasksEntity = this.<InfoFlowTasksEntity>parseEntity(module.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    items.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(items, module.getLine());
                }
                break;
        }
    }

    private void addDivider(List<Adapter> items, int line) {
        // Line values 1, 2 and 3 each add a DividerDelegate with that same number; any other
        // value, such as 0, adds no divider.
        switch (line) {
            case 1:
                items.add(new DividerDelegate(context, 1));
                break;
            case 2:
                items.add(new DividerDelegate(context, 2));
                break;
            case 3:
                items.add(new DividerDelegate(context, 3));
                break;
        }
    }


    /**
     * Module data is expected to be a fastjson JSONObject; it is written back to a JSON string and
     * parsed into tClass. A value of another type makes the cast throw ClassCastException, which
     * becomes null here, so the caller's null check skips the module.
     */
    private <T> T parseEntity(Object map, Class tClass) {
        try {
            JSONObject o = (JSONObject) map;
            // The cast to T is unchecked. Because of erasure, a mismatch between T and tClass
            // would surface as a ClassCastException at the caller's assignment, not inside this
            // method.
            return (T) JSON.parseObject(o.toJSONString(), tClass);
        } catch (ClassCastException e) {
            return null;
        }

    }
}
