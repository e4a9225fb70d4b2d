/*
 * Toggles the like state of one post when its like button is tapped. A logged-out user is sent to
 * the login screen instead. A logged-in tap blocks the button, plays an animation and then swaps
 * the icon. Only after that does it send the like request. A reply with ret 0 flips the entity's
 * like flag, count and liker list, and the adapter is refreshed once the request finishes. The
 * view-holder views and the request object are fetched on the first click and cached for later
 * clicks.
 */
package com.fentavex.net.forum.fragment.pai.listener;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class LikeClickListener implements View.OnClickListener {
    private InfoFlowPaiEntity entity;
    private Context context;
    private RecyclerView.Adapter adapter;
    private BaseViewHolder viewHolder;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    /**
     * Created on the first click and reused for every later click on this listener.
     */
    private PaiApi<SimpleReplyEntity> likeRequest;

    public LikeClickListener(Context context, InfoFlowPaiEntity entity, RecyclerView.Adapter adapter, BaseViewHolder viewHolder) {
        this.context = context;
        this.adapter = adapter;
        this.entity = entity;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (likeRequest == null)
            likeRequest = new PaiApi<SimpleReplyEntity>();
        if (likeLayout == null)
            likeLayout = (LinearLayout) viewHolder.getView(R.id.ll_zan_operation);
        if (likeIcon == null)
            likeIcon = (ImageView) viewHolder.getView(R.id.img_zan);

        if (UserManager.getInstance().isLogin()) {
            // Clicks stay blocked while the animation runs, so repeated taps cannot start
            // overlapping animations or requests.
            likeLayout.setClickable(false);
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
            set.setTarget(likeIcon);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The icon follows the state before the server reply: 1 means the user is
                    // un-liking, so the plain icon is shown. 0 shows the tinted pressed icon. Any
                    // other value leaves the icon unchanged.
                    if (entity.getIs_liked() == 1) {
                        likeIcon.setImageResource(R.mipmap.icon_pai_zan);

                    } else if (entity.getIs_liked() == 0) {
                        likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    likeLayout.setClickable(true);
                    // The request is sent only after the animation ends, and it uses the post id
                    // as a string.
                    requestLike("" + entity.getId(), likeLayout);
                }
            });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    private void requestLike(String topicId, final LinearLayout layout) {
        likeRequest.likeSide(topicId, 2, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleLikeResult(data);
            }

            // The layout is disabled while the request is in flight. Exceptions from view access
            // are printed rather than thrown.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    layout.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The whole adapter is refreshed after the request finishes, whether it succeeded or
            // not, so the list redraws from the entity's current fields.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    adapter.notifyDataSetChanged();
                    layout.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The entity changes only when ret is 0. Any other ret leaves is_liked, like_num and
            // the liker list as they were.
            public void handleLikeResult(SimpleReplyEntity data) {
                super.onSuccess(data);

                try {
                    layout.setEnabled(true);
                    if (data.getRet() == 0) {
                        if (entity.getIs_liked() == 0) {
                            updateLikeState(1);
                        } else if (entity.getIs_liked() == 1) {
                            updateLikeState(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Worked example: with like_num 5, passing 1 sets it to 6 and puts the current user's Like at
     * the head of the list. Passing 0 sets it to 4 and removes the first Like whose user id equals
     * the current uid.
     */
    public void updateLikeState(int isLiked) {
        entity.setIs_liked(isLiked);
        int temNums = entity.getLike_num();
        // 赞
        if (isLiked == 1) {
            InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
            like.setUser_id(UserManager.getInstance().getUid());
            like.setAvatar(UserManager.getInstance().getAvatar());
            // An empty list is created when none exists, so the new Like can be inserted.
            if (entity.getLikes() == null) {
                ArrayList<InfoFlowPaiEntity.Like> likeList = new ArrayList<InfoFlowPaiEntity.Like>();
                entity.setLikes(likeList);
            }
            entity.getLikes().add(0, like);
            entity.setLike_num(temNums + 1);
        }
        // 取消赞
        else if (isLiked == 0) {
            entity.setLike_num(temNums - 1);
            for (int i = 0; i < entity.getLikes().size(); i++) {
                if (entity.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                    entity.getLikes().remove(i);
                    break;
                }
            }
        }
    }
}
