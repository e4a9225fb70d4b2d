/*
 * Shows one vlayout row for the user header card, whose content depends on whether UserManager
 * reports a logged-in user. When logged in, it shows the entity's avatar, name, signature, VIP
 * icon and level tags. When logged out, it shows a fixed local avatar and falls back to login
 * prompts for an empty name or signature. A tap on the row opens LoginActivity when logged out and
 * the entity's direct target otherwise. Login state is read again on each bind and each click, and
 * setEntity swaps the data and redraws.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.UserLevelLayout;

public class InfoFlowUserHeaderAdapter extends DelegateAdapter.Adapter {

    private Context context7;

    private LayoutHelper layoutHelper;

    private int itemCount;

    private InfoFlowUserHeaderEntity entity;

    private LayoutInflater inflater;

    public InfoFlowUserHeaderAdapter(Context context, InfoFlowUserHeaderEntity entity) {
        this.context7 = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context7);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public UserHeaderViewHolder createHolder(ViewGroup parent, int viewType) {
        return new UserHeaderViewHolder(inflater.inflate(R.layout.item_user_info_header, parent, false));
    }

    public void bindHolder(UserHeaderViewHolder holder, final int position) {
        if (UserManager.getInstance().isLogin()) {
            ImageLoader.load(holder.avatar, Uri.parse(entity.getAvatar()));
            // The VIP icon shows for any positive is_vip.
            if (entity.getIs_vip() > 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            holder.nameText.setText(entity.getUsername());
            if (!TextUtils.isEmpty(entity.getSignature())) {
                holder.signText.setText(entity.getSignature());
            } else {
                // An empty or null signature shows the empty_signature_tip string instead.
                holder.signText.setText(context7.getString(R.string.empty_signature_tip));
            }
            holder.levelLayout.setTags(entity.getTags());
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                String url = "res://" + context7.getString(R.string.package_name) + "/2131493428";
                Uri aUri = Uri.parse(url);
                ImageLoader.load(holder.avatar, aUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(entity.getUsername())) {
                holder.nameText.setText(entity.getUsername());
            } else {
                holder.nameText.setText(context7.getResources().getString(R.string.click_for_login));
            }
            if (!TextUtils.isEmpty(entity.getSignature())) {
                holder.signText.setText(entity.getSignature());
            } else {
                holder.signText.setText(context7.getResources().getString(R.string.login_for_more_operation));
            }
            // Both are hidden here, so a holder last bound while logged in does not keep showing
            // them.
            holder.levelLayout.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
        }
        // A logged-in user with no direct target gets a disabled row, and a disabled view does not
        // deliver clicks. When logged out the row stays enabled, so the tap can lead to login.
        if (UserManager.getInstance().isLogin() &&
                TextUtils.isEmpty(entity.getDirect())) {
            holder.rootLayout.setEnabled(false);
        } else {
            holder.rootLayout.setEnabled(true);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at tap time, so a change since the bind still picks the
                // right destination.
                if (!UserManager.getInstance().isLogin()) {
                    context7.startActivity(new Intent(context7, LoginActivity.class));
                } else {
                    AppUtil.jumpByDirect(context7, entity.getDirect(), 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 132;
    }

    static class UserHeaderViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout levelLayout;
        TextView signText;
        ConstraintLayout rootLayout;

        public UserHeaderViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
        }
    }

    public void setEntity(InfoFlowUserHeaderEntity entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserHeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
