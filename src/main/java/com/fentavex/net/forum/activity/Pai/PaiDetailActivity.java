/*
 * Shows one pai post as the first row of its list, with its replies below, and pages are requested
 * through PagedListActivity. The first page's data becomes the pai field, which every row, count
 * and listener reads. Later pages add their replies to pai's list, and the list has no rows until
 * the first page arrives. A like is reflected locally: on ret 0 the flag and count flip and row 0
 * is rebound, which also refreshes the bottom bar. A tap on a reply row opens the reply panel for
 * that reply if the user is logged in and AppUtil.canOperate allows it.
 */
package com.fentavex.net.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.PagedListActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.pai.PaiDetailsEntity;
import com.fentavex.net.forum.fragment.pai.listener.ReplyClickListener;
import com.fentavex.net.forum.fragment.pai.listener.ShareClickListener;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.PaiReplyView;
import com.fentavex.net.forum.wedgit.PasteEditText;

import java.util.ArrayList;

/**
 * A pai post ("id") with its replies, page by page (side/view). Like, share and reply act on it
 * as they do in the pai feed: replies are written in PaiReplyView, to the post or, from a tap on a
 * reply, to that reply; a long press on a reply opens its menu. A tap on the count of likes lists
 * the users who liked it.
 */
public class PaiDetailActivity extends PagedListActivity<PaiDetailsEntity> {

    /**
     * Views of activity_pai_detail; initViews reads them only after ButterKnife.bind.
     */
    Toolbar toolbar;
    RelativeLayout rlShare;
    RelativeLayout btnFinish;
    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView recyclerView;
    RelativeLayout rlPaiDetailLike;
    LinearLayout linBottom;
    ImageView imgFace;
    PasteEditText etReplay;
    TextView btnReplay;
    LinearLayout linReplay;
    ImageView imvWriteComment;
    RelativeLayout relativeShare;
    TextView paiCommentNum;
    TextView paiZanNum;
    RelativeLayout paiComment;
    ViewPager emojiViewpager;
    CircleIndicator circleIndicator;
    LinearLayout linFace;
    ImageView imgKeboard;
    ImageView imvComment;
    ImageView imvLike;
    ImageView imvAt;
    RelativeLayout rlRedPacketHint;
    RelativeLayout rlRedPacket;
    ImageView imvRedPacket;
    ImageView imvShareNew;

    private PaiApi<PaiDetailsEntity> detailRequest = new PaiApi<>();
    private PaiApi<SimpleReplyEntity> likeRequest = new PaiApi<>();
    private String paiId;
    /**
     * Null until the first page is shown; like() and getItemCount both check for this.
     */
    private PaiDetailsEntity.DataEntity pai;
    private DetailAdapter adapter = new DetailAdapter();
    private PaiReplyView replyView = new PaiReplyView();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Removes the toolbar's default content insets so its own views reach the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        paiId = getIntent().getStringExtra("id");
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlPaiDetailLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        setUpList(swiperefreshlayout, recyclerView, adapter);
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<PaiDetailsEntity> callback) {
        detailRequest.getSideView(page, paiId, 0, callback);
    }

    @Override
    protected boolean showPage(PaiDetailsEntity entity, boolean firstPage) {
        PaiDetailsEntity.DataEntity data = entity.getData();
        // Missing data shows the empty notice only on the first page; on a later page the result
        // is just false.
        if (data == null) {
            if (firstPage) {
                loadingView.showEmpty("该动态不存在");
            }
            return false;
        }
        // A missing reply list becomes an empty one, so addAll and getItemCount never meet null.
        if (data.getReplies() == null) {
            data.setReplies(new ArrayList<InfoFlowPaiEntity.Reply>());
        }
        if (firstPage) {
            // The first page, on a refresh too, replaces pai whole and drops replies added from
            // earlier pages; later pages add theirs to pai's list.
            showPai(data);
        } else {
            pai.getReplies().addAll(data.getReplies());
        }
        adapter.notifyDataSetChanged();
        // True only when this page brought replies: 10 new replies give true, an empty page gives
        // false.
        return !data.getReplies().isEmpty();
    }

    private void showPai(PaiDetailsEntity.DataEntity data) {
        pai = data;
        // The share and reply listeners are rebuilt for each new pai, so they always refer to the
        // post being shown.
        View.OnClickListener share = new ShareClickListener(this, pai);
        rlShare.setOnClickListener(share);
        relativeShare.setOnClickListener(share);
        View.OnClickListener reply = new ReplyClickListener(pai, this, recyclerView.getWindowToken(), getSupportFragmentManager(), adapter);
        paiComment.setOnClickListener(reply);
        imvWriteComment.setOnClickListener(reply);
    }

    private void showCounts() {
        // Called only from bindPai once pai is set, so the counts are read afresh each time row 0
        // is bound.
        paiCommentNum.setText("" + pai.getReply_num());
        paiZanNum.setText("" + pai.getLike_num());
        imvLike.setImageResource(pai.getIs_liked() == 1 ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /**
     * Likes the post, or takes the like back.
     */
    private void like() {
        // Before the first page there is no post to like.
        if (pai == null) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        likeRequest.likeSide(paiId, 2, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                if (entity.getRet() == 0) {
                    // Flips locally: liked with 12 likes becomes not liked with 11, and an unliked
                    // post with 11 likes becomes liked with 12. Nothing changes unless ret is 0.
                    boolean liked = pai.getIs_liked() == 1;
                    pai.setIs_liked(liked ? 0 : 1);
                    pai.setLike_num(pai.getLike_num() + (liked ? -1 : 1));
                    // Rebinding row 0 runs bindPai and so showCounts, which updates the like text,
                    // the bottom bar numbers and the star together.
                    adapter.notifyItemChanged(0);
                }
            }
        });
    }

    /**
     * Answers the reply at position, as the feed's reply panel answers a post.
     */
    private void replyTo(int position) {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (AppUtil.canOperate(this, 3)) {
            // position here is the reply's index in pai's list, not its row in the list view.
            replyView.openReply(getSupportFragmentManager(), pai, position, recyclerView.getWindowToken(), adapter);
        }
    }

    @Override
    protected void initLayout() {

    }

    /**
     * The post first, then its replies.
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Row 0 is the post; every other row is a reply.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_pai_detail_head : R.layout.item_pai_detail_reply;
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; only
            // itemView is used.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            if (position == 0) {
                bindPai(view);
                return;
            }
            // Row 3 is reply 2, because row 0 holds the post.
            final int replyIndex = position - 1;
            BaseViewHolder.bindReplyRow(view, pai, replyIndex, this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyTo(replyIndex);
                }
            });
        }

        private void bindPai(View view) {
            // Concatenating with "" turns a null avatar into the text null rather than handing
            // Uri.parse a null.
            ImageLoader.load((SimpleDraweeView) view.findViewById(R.id.sdv_avatar), Uri.parse("" + pai.getAvatar()));
            ((TextView) view.findViewById(R.id.tv_name)).setText(pai.getNickname());
            ((TextView) view.findViewById(R.id.tv_time)).setText(pai.getCreated_at());
            ((TextView) view.findViewById(R.id.tv_content)).setText(pai.getContent());
            LinearLayout images = (LinearLayout) view.findViewById(R.id.ll_images);
            // Row 0 is rebound after every like, so the old images are cleared first or they would
            // pile up.
            images.removeAllViews();
            if (pai.getAttaches() != null) {
                // Each attachment gets a full-width image 200dp high, in list order.
                int height = AppUtil.dp2px(PaiDetailActivity.this, 200);
                for (AttachesEntity attach : pai.getAttaches()) {
                    SimpleDraweeView image = new SimpleDraweeView(PaiDetailActivity.this);
                    images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    ImageLoader.load(image, Uri.parse("" + attach.getUrl()));
                }
            }
            TextView likes = (TextView) view.findViewById(R.id.tv_like_num);
            likes.setText(pai.getLike_num() + "人赞过");
            likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PaiDetailActivity.this, PaiLikeListActivity.class)
                            .putExtra(PaiLikeListActivity.TARGET_ID, paiId));
                }
            });
            showCounts();
        }

        @Override
        public int getItemCount() {
            // One row for the post plus one per reply: 10 replies give 11 rows, and there are none
            // until pai is set.
            return pai == null ? 0 : pai.getReplies().size() + 1;
        }
    }
}
