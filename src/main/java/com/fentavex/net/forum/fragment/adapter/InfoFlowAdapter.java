/*
 * Turns a server-supplied list of head modules into an ordered list of vlayout delegate adapters,
 * and keeps hooks for updating parts of that list later. bindHeadData clears the list and rebuilds
 * it by passing each module to addItem. addItem picks a delegate by the module's numeric type,
 * converts the raw data with parseEntity, and appends any divider through addDividerLine.
 * Delegates that hold nested horizontal lists share one RecycledViewPool, and its per-type limits
 * are raised as those delegates are added. The user header and asset delegates are kept in fields
 * so refreshUserInfo can swap their entities, and the message entrance location found during
 * binding is what updateMsgBadges reads to set the draft badge.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.BannerDelegate;
import com.fentavex.net.forum.activity.infoflow.CardDelegate;
import com.fentavex.net.forum.activity.infoflow.DividerDelegate;
import com.fentavex.net.forum.activity.infoflow.EmptyParticipateAdapter;
import com.fentavex.net.forum.activity.infoflow.GoodsSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowAdPagerAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowIconEntranceAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowPaiAdPagerAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowRecommendAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialHeadAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowThreeImageAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowUserAssetAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowUserEntranceAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowUserHeaderAdapter;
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
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.MsgView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends DelegateAdapter {

    /**
     * Pool shared with the nested RecyclerViews inside several delegates; addItem raises its cap
     * for a specific view type before handing it to such a delegate.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * The header and asset delegates from the most recent type 132 and 133 modules; each stays
     * null until such a module has been added, and refreshUserInfo updates them in place.
     */
    private InfoFlowUserHeaderAdapter userHeaderItem;
    private InfoFlowUserAssetAdapter userAssetItem;
    //消息入口所在的布局位置（items下标）、ViewPager页码及页内位置
    private int msgHeadPos = -1;
    /**
     * All three stay -1 until bindHeadData finds a type 209 item with subscript 10;
     * updateMsgBadges does nothing while msgHeadPos or msgRow is -1.
     */
    private int msgRow = -1;
    private int msgColumn = -1;
    private Context context;
    /**
     * The list handed to setAdapters; its order is the display order, with dividers, headers and
     * footers as separate entries.
     */
    private List<Adapter> items = new ArrayList<>();
    /**
     * Set by the first friend-recommend module (type 122) so only one empty participant header
     * comes before those modules. Reset at the start of each bind.
     */
    private boolean friendHeaderAdded;

    /**
     * hasHead goes straight to DelegateAdapter; the layout manager is not stored, so
     * updateMsgBadges has to be given it again.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledPool, VirtualLayoutManager layoutManager,
                           boolean hasHead) {
        super(layoutManager, hasHead);
        this.context = context;
        this.recycledPool = recycledPool;

    }

    /**
     * Rebuilds items from the head module list in order. Also records where the message icon
     * entrance sits (layout position, page, slot) for updateMsgBadges.
     */
    public void bindHeadData(ModuleDataEntity.DataEntity dataEntity) {
        // Everything from the previous bind is discarded, including the message location, so a new
        // head list without a matching entrance turns badge updates off.
        items.clear();
        friendHeaderAdded = false;
        msgHeadPos = -1;
        msgRow = -1;
        msgColumn = -1;
        // A null or empty head list still reaches setAdapters, which then shows nothing.
        List<ModuleItemEntity> headList = dataEntity.getHead();
        if (headList != null && headList.size() > 0) {
            for (int i = 0; i < headList.size(); i++) {
                ModuleItemEntity moduleItemEntity = headList.get(i);
                // Read before addItem because one module can append several delegates, such as the
                // module plus a divider; this index is the first one appended, which is the
                // module's own delegate.
                int itemPos = items.size();
                addItem(moduleItemEntity);
                // Only the entrance lookup is guarded; a failure here is printed and skipped, and
                // later modules are still added. addItem itself sits outside the try.
                try {
                    // Only top-level 209 modules are scanned; a 209 nested inside a type 115 block
                    // is added by addItem but never located here.
                    if (moduleItemEntity.getType() == 209) {
                        //寻找消息的图片入口在哪里
                        InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(moduleItemEntity.getData(),
                                InfoFlowIconEntranceEntity.class);
                        if (iconEntranceEntity != null && iconEntranceEntity.getItems() != null &&
                                iconEntranceEntity.getItems().size() > 0) {
                            for (int j = 0; j < iconEntranceEntity.getItems().size(); j++) {
                                // The first item with subscript 10 wins, and the break means any
                                // later match is ignored.
                                if (iconEntranceEntity.getItems().get(j).getSubscript() == 10) {
                                    // This is the index in items of the module's delegate, used
                                    // later as the layout position to look up.
                                    msgHeadPos = itemPos;
                                    if (iconEntranceEntity.getRow_num() != 0) {
                                        // msgRow is really the page, because j is divided by the
                                        // number of items per page. Example: row_num 2 and
                                        // item_per_row 4 give 8 per page, so j = 10 yields msgRow
                                        // 1 (second page) and msgColumn 2 (third slot). If
                                        // item_per_row is 0, the division throws after msgHeadPos
                                        // is set, and msgRow stays -1.
                                        msgRow = j / (iconEntranceEntity.getRow_num() * iconEntranceEntity.getItem_per_row());
                                        msgColumn = j % (iconEntranceEntity.getRow_num() * iconEntranceEntity.getItem_per_row());
                                    } else {
                                        // With row_num 0 all items count as one page, so the slot
                                        // is the raw item index.
                                        msgRow = 0;
                                        msgColumn = j;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Replaces every delegate at once, then forces a full rebind.
        setAdapters(items);
        notifyDataSetChanged();

    }

    /**
     * Shows the draft count on the message entrance's badge, using the location saved by the last
     * bindHeadData. It only touches a view that is currently laid out, so calling it before any
     * bind, or while the entrance is off screen, changes nothing.
     */
    public void updateMsgBadges(VirtualLayoutManager layoutManager) {

        // For a logged-out user nothing is updated, so a badge that is already shown keeps its
        // state.
        if (UserManager.getInstance().isLogin()) {
            int queueMsg = 0;
            //draft

            List<MyDraftEntity> drafts = DraftService.getDrafts();
            if (drafts != null && drafts.size() != 0) {
                queueMsg += drafts.size();
            }

            //other drafts

            int otherDraftSize = 0;
            List<MyDraftEntity> otherDrafts = DraftService.getOtherDrafts();
            if (otherDrafts != null && otherDrafts.size() != 0) {
                otherDraftSize = otherDrafts.size();
            }

            // Any cast or null failure along the chain of view lookups is printed and ignored, and
            // the badge is left unchanged.
            try {
                if (msgHeadPos > -1) {

                    // Null when the entrance row is scrolled out of the layout; the badge is then
                    // left as it is.
                    View recyclerView = layoutManager.findViewByPosition(msgHeadPos);
                    if (recyclerView != null) {
                        ViewPager iconEntranceViewPager = (ViewPager) recyclerView.findViewById(R.id.viewpager);
                        if (msgRow > -1) {
                            // msgRow selects the page's child view of the ViewPager, and msgColumn
                            // selects the slot's position in that page's inner RecyclerView.
                            RecyclerView rowRecyclerView = (RecyclerView) iconEntranceViewPager.getChildAt(msgRow);
                            MsgView view = (MsgView) rowRecyclerView.getLayoutManager().findViewByPosition(msgColumn)
                                    .findViewById(R.id.msg_tip);
                            // Own drafts take priority. With 2 own drafts and 5 other drafts the
                            // badge is red and shows 2; with 0 own and 5 other it is grey and
                            // shows 5; with neither it is hidden but keeps its space (INVISIBLE).
                            if (queueMsg > 0) {
                                view.setVisibility(View.VISIBLE);
                                view.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                                view.setMsgCount(queueMsg);
                            } else if (otherDraftSize > 0) {
                                view.setVisibility(View.VISIBLE);
                                view.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                                view.setMsgCount(otherDraftSize);
                            } else {
                                view.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the entity on the existing header or asset delegate without rebuilding items. Other
     * module types are ignored, and so is a type whose delegate was never created.
     */
    public void refreshUserInfo(ModuleItemEntity moduleItemEntity) {
        switch (moduleItemEntity.getType()) {
            case 132:
                if (userHeaderItem != null) {
                    InfoFlowUserHeaderEntity entity = parseEntity(moduleItemEntity.getData(),
                            InfoFlowUserHeaderEntity.class);
                    userHeaderItem.setEntity(entity);

                }
                break;
            case 133:
                if (userAssetItem != null) {
                    InfoFlowUserAssetEntity entity = parseEntity(moduleItemEntity.getData(),
                            InfoFlowUserAssetEntity
                                    .class);
                    userAssetItem.setEntity(entity);

                }
                break;
        }
    }

    /**
     * Maps one module to delegates by its type and appends them to items. A null module or an
     * unknown type adds nothing, and a module whose data cannot be parsed is skipped along with
     * its divider. It calls itself for the children of a type 115 block.
     */
    private void addItem(ModuleItemEntity moduleItemEntity) {
        if (moduleItemEntity == null) return;

        switch (moduleItemEntity.getType()) {
            case 111:
                InfoFlowListEntity infoFlowListEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowListEntity.class);
                if (infoFlowListEntity != null) {

                    items.add(new NoImageListAdapter(context, infoFlowListEntity));
                    // Each list-style module is followed by the divider its line value selects,
                    // which may be none.
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;

            case 112:
                InfoFlowListEntity oneImgItem = parseEntity(moduleItemEntity.getData(),
                        InfoFlowListEntity.class);
                if (oneImgItem != null) {
                    items.add(new OneImageListAdapter(context, oneImgItem));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;

            case 113:
                InfoFlowListEntity threeImgItem = parseEntity(moduleItemEntity.getData(),
                        InfoFlowListEntity.class);
                if (threeImgItem != null) {
                    items.add(new InfoFlowThreeImageAdapter(context, threeImgItem));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;

            //轮播图
            case 114:
                InfoFlowListEntity banner = parseEntity(moduleItemEntity.getData(),
                        InfoFlowListEntity.class);
                if (banner != null) {
                    items.add(new BannerDelegate(context, banner));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;

            case 115:
                InfoFlowSpecialEntity infoFlowSpecialEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowSpecialEntity.class);
                if (infoFlowSpecialEntity != null) {
                    // A special block is framed by a head, a type 1 divider, every child module
                    // added through this same method with its own dividers, then the foot and a
                    // type 3 divider. The block's own line value is not used.
                    items.add(new InfoFlowSpecialHeadAdapter(context, infoFlowSpecialEntity));
                    items.add(new DividerDelegate(context, 1));
                    for (ModuleItemEntity subItem : infoFlowSpecialEntity.getItems()) {
                        addItem(subItem);
                    }
                    items.add(new InfoFlowSpecialFootAdapter(context, infoFlowSpecialEntity));
                    items.add(new DividerDelegate(context, 3));
                }
                break;
            case 132:
                InfoFlowUserHeaderEntity userHeader = parseEntity(moduleItemEntity.getData
                        (), InfoFlowUserHeaderEntity.class);
                if (userHeader != null) {
                    // Kept so refreshUserInfo can reach this delegate; a later 132 module in the
                    // same list replaces the reference.
                    userHeaderItem = new InfoFlowUserHeaderAdapter(context, userHeader);
                    items.add(userHeaderItem);
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 133:
                InfoFlowUserAssetEntity userAsset = parseEntity(moduleItemEntity.getData
                        (), InfoFlowUserAssetEntity.class);
                if (userAsset != null) {
                    userAssetItem = new InfoFlowUserAssetAdapter(context, userAsset);
                    items.add(userAssetItem);
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Both icon entrance types (201 and 209) raise the pool's limit for view type
                    // 1000 to 30 before sharing it with the delegate.
                    recycledPool.setMaxRecycledViews(1000, 30);
                    items.add(new InfoFlowIconEntranceAdapter(context, iconEntranceEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowTxtEntranceEntity.class);
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null &&
                        txtEntranceEntity.getItems().size() >= 3) {
                    items.add(new TxtEntranceItem(context, txtEntranceEntity));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    items.add(new RollNoticeItem(context, rollNoticeEntity));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowPictureMixEntity.class);
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null &&
                        pictureMixEntity.getItems().size() >= 3) {
                    items.add(new PictureMixItem(context, pictureMixEntity));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 101:
                InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowViewPagerAdEntity.class);
                // Only carousel types 1, 2 and 3 add a delegate; any other type adds nothing for
                // this module.
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems().size() > 0) {
                    if (viewPagerAdEntity.getType() == 1) {
                        //常规viewPager
                        items.add(new InfoFlowAdPagerAdapter(context, viewPagerAdEntity));
                        addDividerLine(moduleItemEntity.getLine());
                    } else if (viewPagerAdEntity.getType() == 2) {
                        //3.3大图
                        items.add(new InfoFlowPaiAdPagerAdapter(context, viewPagerAdEntity,
                                (int) (AppConstants.screenWidth / 3.3023)));
                        addDividerLine(moduleItemEntity.getLine());
                    } else if (viewPagerAdEntity.getType() == 3) {
                        items.add(new InfoFlowPaiAdPagerAdapter(context, viewPagerAdEntity,
                                (int) (AppConstants.screenWidth / 3.3023)));
                        addDividerLine(moduleItemEntity.getLine());
                    }
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity entity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowFriendRecommendEntity.class);
                if (entity != null) {

                    //添加空的参与人头
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        items.add(new EmptyParticipateAdapter(context));
                    }

                    // Every friend-recommend module still gets its own list delegate and divider
                    // after the single shared empty header.
                    items.add(new ParticipateListAdapter(context, entity));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    // Each nested-list delegate has its pool limit set for its own view type
                    // before it gets the pool: here 5 views of type 1001.
                    recycledPool.setMaxRecycledViews(1001, 5);
                    items.add(new PictureSlipItem(context, pictureSlipEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity cardEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledPool.setMaxRecycledViews(1002, 5);
                    items.add(new CardDelegate(context, cardEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity masterEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledPool.setMaxRecycledViews(1003, 5);
                    items.add(new MasterSlipAdapter(context, masterEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity infoFlowSectionRecommendEntity = parseEntity(moduleItemEntity
                        .getData(), InfoFlowSectionRecommendEntity.class);
                if (infoFlowSectionRecommendEntity != null && infoFlowSectionRecommendEntity.getItems
                        () != null && infoFlowSectionRecommendEntity.getItems().size() >= 3) {
                    recycledPool.setMaxRecycledViews(1005, 7);
                    items.add(new InfoFlowRecommendAdapter(context,
                            infoFlowSectionRecommendEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledPool.setMaxRecycledViews(1004, 5);
                    items.add(new TopicRecommendItem(context, topicRecommendEntity,
                            recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    // This module keeps up to 10 pooled views of its view type, which is more than
                    // the other slip-style modules allow.
                    recycledPool.setMaxRecycledViews(1011, 10);
                    items.add(new PaiHotItem(context, paiHotEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity infoFlowGoodsEntity = parseEntity(moduleItemEntity
                        .getData(), InfoFlowGoodsEntity.class);
                if (infoFlowGoodsEntity != null) {
                    recycledPool.setMaxRecycledViews(1006, 7);
                    items.add(new GoodsSlipAdapter(context,
                            infoFlowGoodsEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 208:
                InfoFlowUserSettingEntity infoFlowUserSettingEntity = parseEntity(moduleItemEntity
                        .getData(), InfoFlowUserSettingEntity.class);
                if (infoFlowUserSettingEntity != null) {
                    items.add(new InfoFlowUserEntranceAdapter(context,
                            infoFlowUserSettingEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity = parseEntity(moduleItemEntity
                        .getData(), InfoFlowTasksEntity.class);
                if (infoFlowTasksEntity != null) {
                    items.add(new InfoFlowTasksAdapter(context,
                            infoFlowTasksEntity));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
            case 209:
                InfoFlowIconEntranceEntity entranceEntity = parseEntity(moduleItemEntity
                        .getData(), InfoFlowIconEntranceEntity.class);
                if (entranceEntity != null) {
                    // Same delegate and pool setup as type 201; bindHeadData also scans this type
                    // for the message entrance.
                    recycledPool.setMaxRecycledViews(1000, 30);
                    items.add(new InfoFlowIconEntranceAdapter(context,
                            entranceEntity, recycledPool));
                    addDividerLine(moduleItemEntity.getLine());
                }
                break;
        }
    }

    //模块数据不是JSONObject时返回null
    private <T> T parseEntity(Object data, Class clazz) {
        try {
            // Round-trips through a JSON string so fastjson maps the generic JSONObject onto the
            // target class. Only ClassCastException is caught, so other parse errors reach the
            // caller.
            return (T) JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    private void addDividerLine(int lineType) {
        // Line values 1 to 3 each add one DividerDelegate of the same style; 0 or any other value
        // adds no divider.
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
