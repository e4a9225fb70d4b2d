/*
 * Turns a list of module entries into a chain of vlayout sub-adapters, one or more per module,
 * that together fill the screen. setItems or clearItems rebuilds the shared items list from
 * scratch, hands it to setAdapters and then calls notifyDataSetChanged. addModuleItem picks a case
 * by each module's numeric type, converts the module's raw data into a typed entity through
 * parseEntity, appends the matching sub-adapter and then any divider that addLineDivider picks.
 * Type 115 recurses into its child modules. The headerAdded flag persists through one rebuild, so
 * the participate header is added at most once per build.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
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
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForumPlateContentAdapter extends DelegateAdapter {


    /**
     * Passed to every sub-adapter and divider that addModuleItem creates.
     */
    private Context context;
    /**
     * Shared by several sub-adapters; addModuleItem raises per-view-type caps on it before
     * creating them.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Set by the first type 122 module in a build, including one nested inside a type 115 module;
     * reset only by setItems and clearItems.
     */
    private boolean headerAdded;
    /**
     * The same list instance is cleared and refilled on each rebuild, then passed to setAdapters.
     */
    private List<DelegateAdapter.Adapter> items = new ArrayList<>();


    /**
     * context and recycledViewPool are kept for building sub-adapters; layoutManager and
     * showTopStatusBar go straight to the DelegateAdapter constructor.
     */
    public ForumPlateContentAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean showTopStatusBar) {
        super(layoutManager,showTopStatusBar);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * Rebuilds from scratch in the order of datas, so adapter order follows module order, with
     * dividers in between. A null list gives the same empty result as clearItems.
     */
    public void setItems(List<ModuleItemEntity> datas) {
        // Clearing and resetting the flag first keeps adapters and the header from an earlier
        // build from carrying over.
        items.clear();
        headerAdded = false;
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                addModuleItem(datas.get(i));
            }
        }
        // Adapters are handed over only after the whole list is built, so one notify covers the
        // whole rebuild.
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Leaves an empty adapter chain and resets headerAdded, so the next setItems can add the
     * header again.
     */
    public void clearItems() {
        items.clear();
        headerAdded = false;
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Appends zero or more adapters to items for one module. Types not listed in the switch, and
     * entities that fail to parse, add nothing at all, not even a divider.
     */
    private void addModuleItem(ModuleItemEntity moduleItem) {
        switch (moduleItem.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity slideListEntity = parseEntity(moduleItem.getData(), InfoFlowViewPagerAdEntity.class);
                if (slideListEntity == null) {
                    break;
                }
                // A parsed ad entity with no items is dropped.
                if (slideListEntity.getItems().size() <= 0) {
                    break;
                }
                // Subtypes 1 and 4 share one adapter, and subtypes 2 and 3 share another. Any
                // other subtype adds neither an adapter nor a divider.
                if (slideListEntity.getType() == 1 ||
                        slideListEntity.getType() == 4) {
                    items.add(new InfoFlowAdPagerAdapter(context, slideListEntity));
                    addLineDivider(items, (moduleItem.getLine()));
                } else if (slideListEntity.getType() == 2) {
                    // The int is the screen width divided by 3.3023 and truncated. For example, a
                    // width of 1080 gives 1080 / 3.3023 ≈ 327.04, which becomes 327.
                    items.add(new InfoFlowPaiAdPagerAdapter(context, slideListEntity, (int) (AppConstants.screenWidth / 3.3023)));
                    addLineDivider(items, (moduleItem.getLine()));
                } else if (slideListEntity.getType() == 3) {
                    items.add(new InfoFlowPaiAdPagerAdapter(context, slideListEntity, (int) (AppConstants.screenWidth / 3.3023)));
                    addLineDivider(items, (moduleItem.getLine()));
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(moduleItem.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity == null) {
                    break;
                }
                // Only the first friend-recommend module of a build gets the
                // EmptyParticipateAdapter in front of it. Later ones add just their own list and
                // divider.
                if (!headerAdded) {
                    headerAdded = true;
                    items.add(new EmptyParticipateAdapter(context));
                }
                items.add(new ParticipateListAdapter(context, friendRecommendEntity));
                addLineDivider(items, (moduleItem.getLine()));
                break;
            case 111:
                // Types 111 to 114 all parse the same InfoFlowListEntity and differ only in the
                // adapter that renders it.
                InfoFlowListEntity noImageListEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (noImageListEntity == null) {
                    break;
                }
                items.add(new NoImageListAdapter(context, noImageListEntity));
                addLineDivider(items, (moduleItem.getLine()));
                break;
            case 112:
                InfoFlowListEntity threeImageListEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (threeImageListEntity == null) {
                    break;
                }
                items.add(new InfoFlowThreeImageAdapter(context, threeImageListEntity));
                addLineDivider(items, (moduleItem.getLine()));
                break;
            case 113:
                InfoFlowListEntity oneImageListEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (oneImageListEntity == null) {
                    break;
                }
                items.add(new OneImageListAdapter(context, oneImageListEntity));
                addLineDivider(items, (moduleItem.getLine()));
                break;
            case 114:
                InfoFlowListEntity bannerListEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (bannerListEntity == null) {
                    break;
                }
                items.add(new BannerDelegate(context, bannerListEntity));
                addLineDivider(items, (moduleItem.getLine()));
                break;
            case 115:

                // Builds a framed group. The group has a head and a type 1 divider, then each
                // child module through the same addModuleItem dispatch, with the child's own line
                // divider. It ends with a foot and a type 3 divider. The module's own getLine
                // value is not used here. A child of type 115 recurses again.
                InfoFlowSpecialEntity specialEntity = parseEntity(moduleItem.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity == null) {
                    break;
                }
                items.add(new InfoFlowSpecialHeadAdapter(context, specialEntity));
                items.add(new DividerDelegate(context, 1));
                for (ModuleItemEntity item : specialEntity.getItems()) {
                    addModuleItem(item);
                }
                items.add(new InfoFlowSpecialFootAdapter(context, specialEntity));
                items.add(new DividerDelegate(context, 3));
                break;

            case 201://图标入口
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity = parseEntity(moduleItem.getData(), InfoFlowIconEntranceEntity.class);
                if (infoFlowIconEntranceEntity == null) {
                    break;
                }
                // setMaxRecycledViews lets the shared pool hold up to 20 views of view type 1000.
                // It runs before the adapter that receives the pool is created, and it repeats
                // with the same values for each module of this type.
                recycledViewPool.setMaxRecycledViews(1000, 20);
                items.add(new IconEntranceAdapter(context, infoFlowIconEntranceEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 202://图片滑动
                InfoFlowPictureSlipEntity pictureSlipEntity = (InfoFlowPictureSlipEntity) parseEntity(moduleItem.getData(), InfoFlowPictureSlipEntity.class);

                if (pictureSlipEntity == null) {
                    break;
                }

                // The cap for view type 1001 is set to 5 on the shared pool before PictureSlipItem
                // gets the pool.
                recycledViewPool.setMaxRecycledViews(1001, 5);
                items.add(new PictureSlipItem(context, pictureSlipEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 203://图文混排
                InfoFlowPictureMixEntity mixEntity = (InfoFlowPictureMixEntity) parseEntity(moduleItem.getData(), InfoFlowPictureMixEntity.class);

                // Fewer than 3 items drops the module. For example, 2 items adds nothing and no
                // divider.
                if (mixEntity == null || mixEntity.getItems() == null || mixEntity.getItems().size() < 3) {
                    break;
                }

                items.add(new PictureMixItem(context, mixEntity));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 204://卡片

                InfoFlowCardEntity cardEntity = (InfoFlowCardEntity) parseEntity(moduleItem.getData(), InfoFlowCardEntity.class);

                if (cardEntity == null) {
                    break;
                }
                // Each pooled module type uses its own view type key: 1002 here, and 1003, 1004,
                // 1011, 1005 and 1006 below, each with its own cap.
                recycledViewPool.setMaxRecycledViews(1002, 5);
                items.add(new CardDelegate(context, cardEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 205://文字入口
                InfoFlowTxtEntranceEntity infoFlowTxtEntranceEntity = parseEntity(moduleItem.getData(), InfoFlowTxtEntranceEntity.class);
                // Same minimum as type 203: null items or fewer than 3 entries skips the module.
                if (infoFlowTxtEntranceEntity == null || infoFlowTxtEntranceEntity.getItems() == null
                        || infoFlowTxtEntranceEntity.getItems().size() < 3) {
                    break;
                }
                items.add(new TxtEntranceItem(context, infoFlowTxtEntranceEntity));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 206://滚动公告
                InfoFlowRollNoticeEntity rollNoticeEntity = (InfoFlowRollNoticeEntity) parseEntity(moduleItem.getData(), InfoFlowRollNoticeEntity.class);

                if (rollNoticeEntity == null) {
                    break;
                }

                items.add(new RollNoticeItem(context, rollNoticeEntity));
                // The type 1 divider is always added. If getLine also returns 1, two type 1
                // dividers follow the notice in a row.
                items.add(new DividerDelegate(context, 1));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 207://天气
                InfoFlowWeatherEntity weatherEntity = (InfoFlowWeatherEntity) parseEntity(moduleItem.getData(), InfoFlowWeatherEntity.class);

                if (weatherEntity == null) {
                    break;
                }
                items.add(new InfoFlowWeatherAdapter(context, weatherEntity));
                // As with the roll notice, a fixed type 1 divider comes before the optional line
                // divider.
                items.add(new DividerDelegate(context, 1));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 211://师父滑块

                InfoFlowMasterEntity masterEntity = (InfoFlowMasterEntity) parseEntity(moduleItem.getData(), InfoFlowMasterEntity.class);

                if (masterEntity == null) {
                    break;
                }
                recycledViewPool.setMaxRecycledViews(1003, 5);
                items.add(new MasterSlipAdapter(context, masterEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 212://话题推荐
                InfoFlowTopicRecommendEntity topicRecommendEntity = (InfoFlowTopicRecommendEntity) parseEntity(moduleItem.getData(), InfoFlowTopicRecommendEntity.class);

                if (topicRecommendEntity == null) {
                    break;
                }

                recycledViewPool.setMaxRecycledViews(1004, 5);
                items.add(new TopicRecommendItem(context, topicRecommendEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 213://拍·热门

                InfoFlowPaiHotEntity paiHotEntity = (InfoFlowPaiHotEntity) parseEntity(moduleItem.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity == null) {
                    break;
                }
                // This cap is 10, higher than the 5 used by the other slider modules.
                recycledViewPool.setMaxRecycledViews(1011, 10);
                items.add(new PaiHotItem(context, paiHotEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 214://版块推荐
                InfoFlowSectionRecommendEntity sectionRecommendEntity = (InfoFlowSectionRecommendEntity) parseEntity(moduleItem.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity == null) {
                    break;
                }
                recycledViewPool.setMaxRecycledViews(1005, 7);
                items.add(new InfoFlowRecommendAdapter(context, sectionRecommendEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;
            case 215://商品滑块
                InfoFlowGoodsEntity goodsEntity = (InfoFlowGoodsEntity) parseEntity(moduleItem.getData(), InfoFlowGoodsEntity.class);

                if (goodsEntity == null) {
                    break;
                }

                recycledViewPool.setMaxRecycledViews(1006, 7);
                items.add(new GoodsSlipAdapter(context, goodsEntity, recycledViewPool));
                addLineDivider(items, moduleItem.getLine());
                break;

            case 216://任务推荐
                InfoFlowTasksEntity tasksEntity = (InfoFlowTasksEntity) parseEntity(moduleItem.getData(), InfoFlowTasksEntity.class);

                if (tasksEntity == null) {
                    break;
                }

                // Unlike the slider modules, the tasks adapter gets no pool and sets no cap.
                items.add(new InfoFlowTasksAdapter(context, tasksEntity));
                addLineDivider(items, moduleItem.getLine());
                break;
        }
    }

    // data 不是 JSONObject 时返回 null
    private <T> T parseEntity(Object obj, Class clazz) {
        // Converts by a round trip. The JSONObject is written out as JSON text, and fastjson
        // parses that text into clazz. T is inferred from the caller's variable, so the result is
        // cast unchecked. A null obj passes the cast and then throws a NullPointerException from
        // toJSONString. Parse errors thrown by fastjson are not caught either; only
        // ClassCastException is.
        try {
            return (T) JSON.parseObject(((JSONObject) obj).toJSONString(), clazz);
        } catch (ClassCastException e) {
        }
        // This is reached only after the catch, so callers treat null as "skip this module".
        return null;
    }

    /**
     * Maps lineType 1, 2 or 3 to a DividerDelegate of the same number. Any other value, such as 0,
     * adds no divider.
     */
    private void addLineDivider(List<DelegateAdapter.Adapter> items, int lineType) {
        switch (lineType) {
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

}
