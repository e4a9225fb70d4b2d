/*
 * Binds a list of followed users into a RecyclerView, with one footer row always at the end.
 * getItemViewType picks each row's layout. The last position is the footer (type 1). A user with a
 * non-empty show_name gets the remark layout (type 2), and any other user gets the plain layout
 * (type 0). In both user layouts the button opens a chat when the user is already followed;
 * otherwise it sends a follow request through the shared followApi while the shared progress
 * dialog is up. The footer's retry text hands reloading to the host's Handler.
 */
package com.fentavex.net.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.FriendsEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的关注的人的列表适配器
 */

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<FriendsEntity> friends;
    private Context context;
    /**
     * One request object serves every row; each click passes its own callback, so each result
     * reaches the row that started it.
     */
    private UserApi<SimpleReplyEntity> followApi;
    /**
     * Footer state: 1 shows the spinner, 2 the no-more text, 3 the retry text. Starting at 1 makes
     * the footer show loading before the first setFooterState call.
     */
    private int footerState = 1;
    /**
     * Supplied by the host; it receives an empty message with what = 1 when the footer's retry
     * text is tapped.
     */
    private Handler handler;
    /**
     * A single dialog shared by all rows: each follow request shows it in onBefore and dismisses
     * it in onAfter.
     */
    private ProgressDialog progressDialog; // 关注响应的等待框

    public FriendsAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        friends = new ArrayList<>();
        followApi = new UserApi<>();
        this.handler = handler;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + this.context.getString(R.string.dialog_following));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These view types must match the ones getItemViewType returns: 0 plain row, 2 row with
        // remark name, 1 footer.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_follows_detail, parent, false);
            return new FriendHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_bak_follows_detail, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            return new BakFriendHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            // The footer gets full-width, wrap-content params, so it spans the list instead of
            // keeping the inflated layout's own size.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                    .LayoutParams.WRAP_CONTENT));
            return new FooterHolder(view);
        }
        // Not reached for the types getItemViewType returns, since it yields only 0, 1 or 2.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 没有备注名的holder
        if (holder instanceof FriendHolder) {
            // Indexing friends is valid here because the footer, the only position at or past
            // friends.size(), is bound in its own branch below.
            final FriendsEntity entity = friends.get(position);
            final FriendHolder friendHolder = (FriendHolder) holder;
            friendHolder.usernameText.setText("" + entity.getUsername());
            // The own-account check runs only when logged in, and it compares the entity's uid
            // with the current uid turned into text. INVISIBLE rather than GONE keeps the button's
            // space in the layout.
            if (UserManager.getInstance().isLogin() && entity.getUid().equals("" + UserManager.getInstance().getUid())) { // 是自己不显示关注/对话按钮
                friendHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                friendHolder.followButton.setVisibility(View.VISIBLE);
            }
            friendHolder.levelLayout.setLevelInfo(entity.getU_level(), entity.getU_level_name(), entity.getGender(), 0, entity
                    .getGroup_name(), entity.getGroup_color());
            friendHolder.signText.setText("" + entity.getSign());
            // An is_follow of 0 shows the follow drawable and 1 shows the chat drawable; any other
            // value sets neither.
            switch (entity.getIs_follow()) {
                case 0:
                    friendHolder.followButton.setContentDescription("关注");
                    friendHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    friendHolder.followButton.setContentDescription("聊天");
                    friendHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            // Only a vipid of exactly 1 shows the VIP icon; getVipid() is a boxed value read
            // through intValue().
            if (entity.getVipid().intValue() == 1) {
                friendHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                friendHolder.vipIcon.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(context, friendHolder.headImage, "" + entity.getFace());

            // The listener is set again on every bind, so it captures this position's entity and
            // holder rather than the ones the recycled view held before.
            friendHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_follow is read at click time, so after a follow succeeds the same button
                    // opens the chat without waiting for a rebind.
                    if (entity.getIs_follow() == 1) {
                        // 跳转到聊天页面
                        Intent intent = new Intent(context, ChatActivity.class);
                        // ChatActivity receives the uid, the username as nickname and the face
                        // value as headimagename, each made a String by concatenation.
                        intent.putExtra("uid", "" + entity.getUid());
                        intent.putExtra("nickname", "" + entity.getUsername());
                        intent.putExtra("headimagename", "" + entity.getFace());
                        context.startActivity(intent);
                        return;
                    }
                    followApi.followUser(entity.getUid(), 1, new ApiResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity result) {
                            super.onSuccess(result);
                            // Only ret == 0 counts as success; any other value leaves the entity
                            // and the button as they were.
                            if (result.getRet() == 0) {
                                // The entity is updated even if the row has scrolled away, so the
                                // next bind of this user shows the chat button through is_follow.
                                entity.setIs_follow(1);
                                int pos = friendHolder.getAdapterPosition();
                                // While the request ran, the holder may have been recycled to
                                // another user, so the button changes only if the holder's current
                                // position still holds this same entity object. Example: a request
                                // starts at position 2, and the holder is later rebound to
                                // position 9 with another user; friends.get(9) != entity, so the
                                // button is left alone. getAdapterPosition() gives -1 when the
                                // holder has no position, and the pos >= 0 check skips that case.
                                if (pos >= 0 && pos < friends.size() && friends.get(pos) == entity) {
                                    // 更新ui显示
                                    friendHolder.followButton.setContentDescription("聊天");
                                    friendHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                            // The dialog is shown before the request goes out, and onAfter hides
                            // it again.
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // The isShowing check skips dismiss when the dialog is no longer up.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            });
            // Tapping anywhere else on the row opens PersonHomeActivity with the user's uid as a
            // String.
            friendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入主页
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + entity.getUid());
                    context.startActivity(intent);
                }
            });

            // 有备注名的holder
        } else if (holder instanceof BakFriendHolder) {
            // Binds the same way as the plain row, plus the remark name line.
            final FriendsEntity entity = friends.get(position);
            final BakFriendHolder bakFriendHolder = (BakFriendHolder) holder;
            bakFriendHolder.usernameText.setText("" + entity.getUsername());
            if (UserManager.getInstance().isLogin() && entity.getUid().equals("" + UserManager.getInstance().getUid())) { // 是自己不显示关注/对话按钮
                bakFriendHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                bakFriendHolder.followButton.setVisibility(View.VISIBLE);
            }
            bakFriendHolder.bakNameText.setText(entity.getShow_name());
            bakFriendHolder.levelLayout.setLevelInfo(entity.getU_level(), entity.getU_level_name(), entity.getGender(), 0, entity
                    .getGroup_name(), entity.getGroup_color());
            bakFriendHolder.signText.setText("" + entity.getSign());
            switch (entity.getIs_follow()) {
                case 0:
                    bakFriendHolder.followButton.setContentDescription("关注");
                    bakFriendHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    bakFriendHolder.followButton.setContentDescription("聊天");
                    bakFriendHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            if (entity.getVipid().intValue() == 1) {
                bakFriendHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                bakFriendHolder.vipIcon.setVisibility(View.GONE);
            }
            // The remark line shows the text_bak_name resource string followed by show_name.
            bakFriendHolder.bakNameText.setText(context.getResources().getString(R.string.text_bak_name) + entity
                    .getShow_name());
            ImageLoader.loadImage(context, bakFriendHolder.headImage, "" + entity.getFace());

            // Same click flow as the plain row: chat when already followed, otherwise a follow
            // request with the shared dialog.
            bakFriendHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getIs_follow() == 1) {
                        // 跳转到聊天页面
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + entity.getUid());
                        intent.putExtra("nickname", "" + entity.getUsername());
                        intent.putExtra("headimagename", "" + entity.getFace());
                        context.startActivity(intent);
                        return;
                    }
                    followApi.followUser(entity.getUid(), 1, new ApiResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity result) {
                            super.onSuccess(result);
                            if (result.getRet() == 0) {
                                entity.setIs_follow(1);
                                // Same stale-holder check as the plain row: the button is updated
                                // only while this holder still shows this entity.
                                int pos = bakFriendHolder.getAdapterPosition();
                                if (pos >= 0 && pos < friends.size() && friends.get(pos) == entity) {
                                    // 更新ui显示
                                    bakFriendHolder.followButton.setContentDescription("聊天");
                                    bakFriendHolder.followButton.setBackgroundResource(R.drawable
                                            .selector_btn_chat);
                                }
                            }
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            });

            bakFriendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入主页
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + entity.getUid());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterHolder) {
            final FooterHolder footerHolder = (FooterHolder) holder;
            // States 1, 2 and 3 each show exactly one of the spinner, the no-more text and the
            // retry text; other values set no visibility here.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter leaves footerState unchanged on retry; the footer changes only
                    // through setFooterState.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }


    public void setFooterState(int state) {
        // notifyDataSetChanged rebinds every row, not just the footer.
        this.footerState = state;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so with an empty list position 0 is the footer.
        // Example: 3 friends give getItemCount() of 4; positions 0 to 2 are users and 3 is the
        // footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (!StringUtils.isEmpty(friends.get(position).getShow_name())) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so the count is never below 1.
        return friends.size() + 1;
    }


    public void addData(List<FriendsEntity> list) {
        // Appends the new page after the existing rows with no duplicate check, so a user added
        // twice appears twice.
        friends.addAll(list);
        notifyDataSetChanged();
    }


    public void clearData() {
        // Only user rows are removed; the footer stays as the single remaining row.
        friends.clear();
        notifyDataSetChanged();
    }

    /**
     * 没有备注名的关注holder
     */
    public class FriendHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once in the constructor and reused on every bind.
         */
        TextView usernameText; // 用户名
        SimpleDraweeView headImage; // 头像
        ImageView followButton; // 关注/对话 按钮
        TextView signText; // 个人签名
        UserLevelLayout levelLayout; // 等级栏
        ImageView vipIcon; // vip图标
        View itemView; // item的根view

        public FriendHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
        }
    }

    /**
     * 有备注名的关注holder，相比上一个多了个备注名一项
     */
    public class BakFriendHolder extends RecyclerView.ViewHolder {

        TextView usernameText; // 用户名
        SimpleDraweeView headImage; // 头像
        ImageView followButton; // 关注/对话 按钮
        TextView signText; // 个人签名
        UserLevelLayout levelLayout; // 等级栏
        ImageView vipIcon; // vip图标
        TextView bakNameText; // 备注名称
        View itemView; // 包含各个item的view

        public BakFriendHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
        }
    }

    /**
     * Footer row holding the spinner, the no-more text and the retry text; footerState decides
     * which one shows.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        TextView retryText;
        ProgressBar progressBar;
        TextView noMoreText;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
