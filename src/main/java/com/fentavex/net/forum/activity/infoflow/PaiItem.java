/*
 * Renders one pai post through the static bindPai, which fills the pai_recommend_image_content
 * layout with a chain of BaseViewHolder calls and attaches listeners to the avatar, text, share,
 * like and reply controls. PaiItem itself is a one-row vlayout block that calls bindPai with
 * position 0 and its own open-state map. bindPai takes the position, the map and the adapter as
 * parameters, so it does not depend on PaiItem's fields.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.fragment.pai.listener.LikeClickListener;
import com.fentavex.net.forum.fragment.pai.listener.PaiLongClickListener;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;
import com.fentavex.net.forum.fragment.pai.listener.ReplyClickListener;
import com.fentavex.net.forum.fragment.pai.listener.ShareClickListener;

/**
 * One pai post of the pai feed: author, badges, text, pictures, place and the share, like and
 * reply buttons. Likes and replies refresh the whole feed adapter.
 */
public class PaiItem extends InfoFlowItem {

    private Context context;
    private InfoFlowPaiEntity entity;
    /**
     * Only forwarded, to bindReply and ReplyClickListener.
     */
    private FragmentManager fragmentManager;
    private InfoFlowPaiAdapter feedAdapter;
    /**
     * Whether the text of this post is open; the post is the item's only row, position 0.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public PaiItem(Context context, InfoFlowPaiEntity entity, FragmentManager fragmentManager, InfoFlowPaiAdapter feedAdapter) {
        this.context = context;
        this.entity = entity;
        this.fragmentManager = fragmentManager;
        this.feedAdapter = feedAdapter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.pai_recommend_image_content, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        // The key is fixed at 0 rather than taken from position, so the open state stays under the
        // same key however the block moves in the feed.
        bindPai((BaseViewHolder) holder, context, entity, expandedStates, 0, fragmentManager, feedAdapter);
    }

    /**
     * Shows entity in a pai_recommend_image_content row; likes and replies refresh adapter, and
     * the text's open state is kept in expandedStates under position.
     */
    public static void bindPai(BaseViewHolder paiHolder, final Context context, final InfoFlowPaiEntity entity, SparseBooleanArray expandedStates,
                               int position, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        // divider and imv_tuiguang are hidden on every bind, whatever the entity holds. Everything
        // else in the chain comes from the entity or from listeners built around it.
        paiHolder.setGone(R.id.divider)
                .setImageUrl(context, R.id.simpleDraweeView_head, entity.getAvatar())
                .setOnClickListener(R.id.simpleDraweeView_head, new PersonHomeClickListener(context, entity.getUser_id()))
                .setText(R.id.tv_name, entity.getNickname())
                .setText(R.id.tv_time, entity.getCreated_at())
                .setUserTags(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color())
                .setLikeState(context, R.id.img_zan, entity.getIs_liked())
                .bindReply(context, entity.getReply_num(), entity, fragmentManager, adapter)
                .setExpandableText(context, expandedStates, position, R.id.expand_text_view, R.id.expandable_text, entity.getContent(),
                        entity.getTags(), entity.getUser_id(), entity.getModule_from())
                .setOnLongClickListener(R.id.expandable_text, new PaiLongClickListener(context, entity.getContent()))
                .setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        // Concatenating with "" makes the extra a String under the key "id",
                        // whatever type getId returns.
                        intent.putExtra("id", entity.getId() + "");
                        context.startActivity(intent);
                    }
                })
                .setOnClickListener(R.id.tv_share, new ShareClickListener(context, entity))
                .setOnClickListener(R.id.ll_zan_operation, new LikeClickListener(context, entity, adapter, paiHolder))
                .setOnClickListener(R.id.tv_pinglun, new ReplyClickListener(entity, context, paiHolder.itemView.getWindowToken(), fragmentManager, adapter))
                .bindImageLayout(position, R.id.imageLayout, entity)
                .setGone(R.id.imv_tuiguang);
        // Both branches are needed because the holder is reused. A post without an address must
        // hide a layout that an earlier post may have shown, and a post with one must show it
        // again.
        if (TextUtils.isEmpty(entity.getAddress())) {
            paiHolder.setGone(R.id.address_Layout);
        } else {
            paiHolder.setVisible(R.id.address_Layout, true).setText(R.id.tv_address, entity.getAddress());
        }
        // Only a vip of 0 hides the badge; any other value, not only 1, shows it.
        if (entity.getVip() == 0) {
            paiHolder.setGone(R.id.imv_vip);
        } else {
            paiHolder.setVisible(R.id.imv_vip, true);
        }
    }

    @Override
    public int getItemCount() {
        // One post per item, so the block has a single row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned for the single row; every PaiItem holder is inflated from the same layout.
        return 121;
    }

    @Override
    public Object getEntity() {
        return entity;
    }
}
