/*
 * Binds info-flow posts wrapped in PaiFlowItem into feed rows, with an image layout for view type
 * 0 and a video layout for type 1. Each bind fills the author header, tags, like and reply
 * controls, expandable content, address, and ad and vip markers. Image rows also get a nine-grid
 * view, which is added to a set the host can read and removed when the row is recycled. Content
 * taps open post detail, throttled by a one-second check, while ads jump to their configured
 * target.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.adapter.MultiItemAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.fragment.pai.listener.LikeClickListener;
import com.fentavex.net.forum.fragment.pai.listener.PaiLongClickListener;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;
import com.fentavex.net.forum.fragment.pai.listener.ReplyClickListener;
import com.fentavex.net.forum.fragment.pai.listener.ShareClickListener;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.wedgit.YcNineImageLayout.YcNineGridView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaiRecommendAdapter extends MultiItemAdapter<PaiFlowItem> {
    //上一次点击的时间
    long lastClickTime;
    private android.support.v4.app.FragmentManager fragmentManager;
    //存放折叠状态
    private SparseBooleanArray expandedStates;
    //九宫格
    private Set<YcNineGridView> nineGridViews;
    private Set<SimpleDraweeView> simpleDraweeViews;

    /**
     * Overwritten in the constructor by the stored video preference.
     */
    Boolean enableVideo = true;

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public Set<YcNineGridView> getNineGridViews() {
        return nineGridViews;
    }

    public Set<SimpleDraweeView> getSimpleDraweeViews() {
        return simpleDraweeViews;
    }

    public PaiRecommendAdapter(List<PaiFlowItem> data, android.support.v4.app.FragmentManager fragmentManager) {
        super(data);
        lastClickTime = 0L;
        this.fragmentManager = fragmentManager;
        //注册布局
        if (data.size() > 0) {
            registerLayout(0, R.layout.pai_recommend_image_content);
            registerLayout(1, R.layout.pai_recommend_video_content);
        }
        expandedStates = new SparseBooleanArray();
        nineGridViews = new HashSet<>();
        simpleDraweeViews = new HashSet<>();
        enableVideo = PreferenceUtil.getInstance().isVideoEnabled();
    }

    @Override
    protected void convertItem(final BaseViewHolder helper, PaiFlowItem item) {
        final InfoFlowPaiEntity entity = item.getEntity();
        // Rows without an entity are left unbound.
        if (entity == null) {
            return;
        }
        //分割线
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.divider);
        } else {
            helper.setVisible(R.id.divider, true);
        }
        // This chain sets the content through setExpandableText before the long-click listener
        // reads that text back from the view. Moving the long-click step earlier would make it
        // read whatever the view held before.
        helper
                //加载头像
                .setImageUrl(context, R.id.simpleDraweeView_head, entity.getAvatar())
                //头像点击事件
                .setOnClickListener(R.id.simpleDraweeView_head, new PersonHomeClickListener(context, entity.getUser_id()))
                //名字
                .setText(R.id.tv_name, entity.getNickname())
                //时间
                .setText(R.id.tv_time, entity.getCreated_at())
                //添加Tag
                .setUserTags(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color())
                //底部点击不做处理
                .setOnClickListener(R.id.ll_below, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                //点赞状态
                .setLikeState(context, R.id.img_zan, entity.getIs_liked())
                //评论数
                .bindReply(context, entity.getReply_num(), entity, fragmentManager, this)
                //这个内容展开收缩
                .setExpandableText(context, expandedStates, helper.getLayoutPosition(), R.id.expand_text_view, R.id.expandable_text, entity.getContent(),
                        entity.getTags(), entity.getUser_id(),entity.getModule_from())
                //广告跳转到对应页面，否则进入详情
                .setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ads jump to their target type, id and url. Other posts open the detail
                        // screen with the post id, unless the tap came within a second of the
                        // previous one.
                        if (entity.getIs_ad() == 1) {
                            AppUtil.jump(context, entity.getTo_type(), entity.getTo_id() + "", "", entity.getTo_url(), 0, "");
                        } else {
                            //防止多次点击进入
                            if(!isFastDoubleClick()) {
                                Intent intent = new Intent(context, PaiDetailActivity.class);
                                intent.putExtra("id", entity.getId() + "");
                                context.startActivity(intent);
                            }
                        }
                    }
                })
                //长按事件
                .setOnLongClickListener(R.id.expandable_text, new PaiLongClickListener(context, ((TextView) helper.getView(R.id.expandable_text)).getText().toString()))
                //分享
                .setOnClickListener(R.id.tv_share, new ShareClickListener(context, entity))
                //赞
                .setOnClickListener(R.id.ll_zan_operation, new LikeClickListener(context, entity, this, helper))
                //评论
                .setOnClickListener(R.id.tv_pinglun, new ReplyClickListener(entity, context, helper.getView(R.id.tv_pinglun).getWindowToken(), fragmentManager, this));

        //显示地址
        if (TextUtils.isEmpty(entity.getAddress())) {
            helper.setGone(R.id.address_Layout);
        } else {
            helper.setVisible(R.id.address_Layout, true);
            helper.setText(R.id.tv_address, entity.getAddress());
        }
        //广告隐藏分享和底部，按需显示推广标识
        if (entity.getIs_ad() == 1) {
            helper.setGone(R.id.share_layout);
            helper.setGone(R.id.ll_below);
            if (entity.getShow_ad() > 0) {
                helper.setVisible(R.id.imv_tuiguang, true);
            } else {
                helper.setGone(R.id.imv_tuiguang);
            }
        } else {
            helper.setVisible(R.id.share_layout, true);
            helper.setVisible(R.id.ll_below, true);
            helper.setGone(R.id.imv_tuiguang);
        }
        //是否隐藏vip图标
        if (entity.getVip() == 0) {
            helper.setGone(R.id.imv_vip);
        } else {
            helper.setVisible(R.id.imv_vip, true);
        }
        // Type 0 binds the image layout and records the returned nine-grid view; type 1 needs no
        // extra binding here; any other type is only logged.
        if (data.size() > 0) {
            switch (helper.getItemViewType()) {
                case 0:
                    //图片流
                    helper
                            .bindImageLayout(helper.getLayoutPosition(), R.id.imageLayout, entity);
                    //添加九宫格
                    nineGridViews.add(helper.bindNineGridView(R.id.imageLayout, entity));
                    break;
                case 1:
                    //视频流
                    break;
                default:
                    LogUtil.logDefault("不支持的布局类型");
                    break;
            }
        }
    }

    /**
     * Records the current time on every call and returns true when it is within 1000 ms of the
     * previous call; e.g. taps 500 ms apart and then 900 ms apart both return true, because each
     * call resets lastClickTime.
     */
    public boolean isFastDoubleClick(){
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (elapsedTime <= 1000) {
            return true;
        }
        return false;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // Drops the recycled row's grid view from the set, so the set holds only views still
        // bound; the cast assumes every holder is a BaseViewHolder.
        nineGridViews.remove(baseHolder.findView(R.id.imageLayout));
    }
}
