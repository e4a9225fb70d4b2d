/*
 * Deals the user a stack of cards. When the stack is empty, onResume asks the server whether the
 * user has joined meeting people, and only then loads a page of users. Each user becomes a card
 * view carrying the user object as its tag. A fling or a button takes the top card and reports the
 * choice with the pass number and the cards left, then loads the next page once none remain.
 * Failures show a retry that starts again from the join check.
 */
package com.fentavex.net.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.EditPersonInfoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.my.JoinMeetEntity;
import com.fentavex.net.forum.entity.my.MyMeetEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.DragCardsView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 遇见: the users the server recommends to meet (meet/view), one card each. A card flung or
 * buttoned to the right is liked, to the left passed over (meet/choice); when the cards run out
 * the next ones are asked for, and at the end they can be seen again (meet/view-again). Users who
 * have not joined meeting people are asked to complete their profile first.
 */
public class PaiFriendMeetActivity extends BaseActivity {

    private static final int CHOICE_LIKE = 1, CHOICE_DISLIKE = 2;

    Toolbar tool_bar;
    RelativeLayout rl_finish;
    DragCardsView mDragCardsView;
    ImageView btn_dislike;
    ImageView btn_like;
    RelativeLayout rl_time;
    TextView tv_time;
    Button btn_again;
    RelativeLayout rl_edit;
    Button btn_edit;
    SimpleDraweeView smv_pai_friend;
    RelativeLayout rl_tips;
    TextView tv_tips;
    RelativeLayout rl_nodata;
    ImageView iv_magnifying_glass;
    ImageView sdw_edit_data;
    ViewStub iv_pai_friend_meet;

    private UserApi<JoinMeetEntity> joinRequest = new UserApi<>();
    private PaiApi<MyMeetEntity> userRequest = new PaiApi<>();
    private PaiApi<SimpleReplyEntity> choiceRequest = new PaiApi<>();
    /**
     * The page to ask for next: it rises only when a page brought users, and goes back to 1 when
     * the recommendations are seen again.
     */
    private int page = 1;
    /**
     * The id of the last user of the latest page, sent with first-pass requests.
     */
    private int lastUserId;
    /**
     * 1 on the first pass over the recommendations, 2 once they are seen again.
     */
    private int times = 1;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_meet);
        ButterKnife.bind(this);
        setupToolbarTitle(tool_bar, "遇见");
        ImageLoader.load(smv_pai_friend, Uri.parse("" + UserManager.getInstance().getAvatar()));
        mDragCardsView.setOnCardFlungListener(new DragCardsView.OnCardFlungListener() {
            @Override
            public void onCardFlung(View card, boolean toRight) {
                choose((MyMeetEntity.MyMeetList) card.getTag(), toRight);
            }
        });
        btn_like.setOnClickListener(new ChoiceClick(true));
        btn_dislike.setOnClickListener(new ChoiceClick(false));
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the second pass resets paging before loading.
                times = 2;
                page = 1;
                loadUsers();
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaiFriendMeetActivity.this, EditPersonInfoActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks again on every return, so a profile completed meanwhile lets the cards show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A stack that still holds cards is kept as it is when the screen comes back.
        if (mDragCardsView.getChildCount() == 0) {
            checkJoined();
        }
    }

    private void checkJoined() {
        loadingView.showLoading();
        joinRequest.getIsJoinMeet(UserManager.getInstance().getUserId(), new ApiResultCallback<JoinMeetEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(JoinMeetEntity entity) {
                // A ret other than 0 is shown as the failure code. Data 1 means joined and loads
                // cards; any other value shows the prompt to edit the profile.
                if (entity.getRet() != 0) {
                    showFailed(entity.getRet());
                } else if (entity.getData() == 1) {
                    rl_edit.setVisibility(View.GONE);
                    loadUsers();
                } else {
                    loadingView.dismissLoadingView();
                    rl_edit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadUsers() {
        ApiResultCallback<MyMeetEntity> callback = new ApiResultCallback<MyMeetEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(MyMeetEntity entity) {
                if (entity.getRet() != 0) {
                    showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                showCards(entity.getData());
            }
        };
        // The first pass asks for users after lastUserId; the second asks by page only.
        if (times == 1) {
            userRequest.listUsersAfter(page, lastUserId, callback);
        } else {
            userRequest.listUsers(page, callback);
        }
    }

    /**
     * The first user of the page ends up on top of the stack.
     */
    private void showCards(List<MyMeetEntity.MyMeetList> users) {
        // An empty or null page shows the no-data notice and leaves page and lastUserId as they
        // were.
        boolean none = users == null || users.isEmpty();
        rl_nodata.setVisibility(none ? View.VISIBLE : View.GONE);
        if (none) {
            return;
        }
        page++;
        // Cards are added from the last user to the first, so the first user ends up as the last
        // child, the one ChoiceClick takes: users A, B, C are added as C, B, A.
        for (int i = users.size() - 1; i >= 0; i--) {
            MyMeetEntity.MyMeetList user = users.get(i);
            View card = LayoutInflater.from(this).inflate(R.layout.item_pai_friend_meet_card, mDragCardsView, false);
            card.setTag(user);
            ImageLoader.load((SimpleDraweeView) card.findViewById(R.id.sdv_avatar), Uri.parse("" + user.getAvatar()));
            ((TextView) card.findViewById(R.id.tv_name)).setText(user.getUser_name());
            ((TextView) card.findViewById(R.id.tv_info)).setText(user.getAge() + " · " + user.getHeight() + " · " + user.getDistance());
            mDragCardsView.addView(card);
        }
        // The last user of the page, C in the example above, becomes lastUserId.
        lastUserId = users.get(users.size() - 1).getUser_id();
    }

    private void choose(MyMeetEntity.MyMeetList user, boolean like) {
        // The callback overrides nothing, so the answer is not acted on here; the count sent is
        // the number of cards in the stack at the time of the call.
        choiceRequest.chooseMeet(user.getUser_id(), like ? CHOICE_LIKE : CHOICE_DISLIKE, times,
                mDragCardsView.getChildCount(), new ApiResultCallback<SimpleReplyEntity>() {
                });
        // When the last card has gone, the next page is asked for with the current page and pass.
        if (mDragCardsView.getChildCount() == 0) {
            loadUsers();
        }
    }

    private void showFailed(int code) {
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying starts again from the join check, not from the request that failed.
                checkJoined();
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    /**
     * The like and pass buttons take the top card off as a fling to that side would.
     */
    private class ChoiceClick implements View.OnClickListener {
        private final boolean like;

        ChoiceClick(boolean like) {
            this.like = like;
        }

        @Override
        public void onClick(View v) {
            int count = mDragCardsView.getChildCount();
            // With no cards left, the buttons do nothing.
            if (count == 0) {
                return;
            }
            View card = mDragCardsView.getChildAt(count - 1);
            // The card leaves the stack before choose runs, so choose sees the count without it,
            // and 0 after the last card.
            mDragCardsView.removeView(card);
            choose((MyMeetEntity.MyMeetList) card.getTag(), like);
        }
    }
}
