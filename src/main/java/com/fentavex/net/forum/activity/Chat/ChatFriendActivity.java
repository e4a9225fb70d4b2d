/*
 * Shows a paged list of chat-friend messages fetched through ChatApi, with pull-to-refresh,
 * load-more on scroll, and a confirmed "clear all" action. The list state is shared across
 * callbacks: lastId is the paging cursor, hasMore and loading gate further requests, and the
 * friends list is the same instance the adapter renders. loadData is the single entry point for
 * fetching. It is reached from initViews, the refresh listener, the scroll listener, retry clicks,
 * and ChatHandler messages sent by the adapter. deleteAllFriends resets the cursor and list so the
 * next load starts again from the first page.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ChatFriendAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.chat.ChatFriendEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to the adapter so list items can post messages back to this activity. Those messages
     * are handled in ChatHandler below.
     */
    private ChatHandler handler = new ChatHandler(this);
    private ImageView finishView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private ChatApi<BaseResultEntity> deleteApi;
    private ChatApi<ChatFriendEntity> friendApi;
    private ChatFriendAdapter adapter;
    /**
     * The same list object is passed to ChatFriendAdapter, so it is only ever mutated in place
     * (clear/addAll) and then followed by notifyDataSetChanged, never reassigned.
     */
    private List<ChatFriendEntity.ChatFriendData> friends;
    private LinearLayoutManager layoutManager;
    private TextView clearView;
    /**
     * Paging cursor. 0 means "first page"; after each non-empty page it holds the id of that
     * page's last item.
     */
    private int lastId = 0;
    /**
     * Set false once a page comes back empty, which stops the scroll listener from requesting
     * further pages.
     */
    private boolean hasMore = true;
    /**
     * True between starting a request and its onAfter callback, so a scroll settling during a
     * fetch does not start a second one.
     */
    private boolean loading = false;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_friend);
        finishView = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        clearView = (TextView) findViewById(R.id.tv_clear);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        friends = new ArrayList<>();
        adapter = new ChatFriendAdapter(this, friends, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        initListeners();
        // 将交友通知会话的未读数清零
        EMClient.getInstance().chatManager()
                .getConversation("qianfan_make_friend", EMConversation.EMConversationType.Chat, true).markAllMessagesAsRead();
        // Refreshes the unread notifier after the conversation is marked read, so any unread count
        // it tracks reflects the cleared messages.
        ChatNotifier.getInstance().getUnreadNotifier().refresh();

        loadData();
        // The request is already in flight here. Its callbacks later dismiss this loading view,
        // switch it to failed, or switch it to empty.
        if (loadingView != null) loadingView.showLoading();
    }

    private void initListeners() {
        finishView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes handleResult treat the response as a first page and
                // clear the old rows before adding the new ones.
                lastId = 0;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops, because onScrollStateChanged
            // itself has no position information.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount()
                        && hasMore && !loading) {
                    // Shows the footer spinner before the request. handleResult or onError later
                    // replaces it with LOAD_MORE, NO_MORE or FAILED.
                    adapter.setFooterState(LoadMoreFooterHolder.LOADING);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: 20 rows plus the footer gives 21 items. When the footer at index 20 is
                // visible, 20 + 1 == 21 and the idle check above loads more.
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (friendApi == null) friendApi = new ChatApi<>();
        // Cleared in onAfter, which runs after both success and error, so the load-more guard
        // cannot stay stuck on true.
        loading = true;
        friendApi.getJiaoyouMessageList(lastId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((ChatFriendEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request call, Exception e, int code) {
                // With a full-screen loading view, failure is shown there with a tap-to-retry.
                // Otherwise the failure is shown only in the list footer.
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                }
            }

            // Called from onSuccess after casting the response. A nonzero ret is treated like a
            // request failure, with the same retry wiring as onError.
            public void handleResult(ChatFriendEntity friendEntity) {
                super.onSuccess(friendEntity);
                if (friendEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(friendEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }
                    if (friendEntity.getData() != null && friendEntity.getData().size() > 0) {
                        // Only a first-page response (cursor still 0) replaces existing rows.
                        // Later pages append to what is already shown.
                        if(lastId == 0){
                            friends.clear();
                        }
                        clearView.setVisibility(View.VISIBLE);
                        friends.addAll(friendEntity.getData());
                        adapter.notifyDataSetChanged();
                        adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
                        // Example: if the page's last item has id 57, the next loadData call sends
                        // 57 as the cursor.
                        lastId = friendEntity.getData().get(friendEntity.getData().size() - 1).getId();
                        hasMore = true;
                    } else {
                        // An empty page ends paging. If it was the first page, the old rows and
                        // the clear button are removed as well.
                        hasMore = false;
                        if (lastId == 0) {
                            friends.clear();
                            adapter.notifyDataSetChanged();
                            clearView.setVisibility(View.GONE);
                        }
                        adapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
                        // If the footer is the only item left, nothing was loaded at all, so the
                        // empty-state view is shown instead of a bare footer.
                        if(adapter.getItemCount() == 1 && adapter.getItemViewType(0) == LoadMoreFooterHolder.TYPE_FOOTER){
                            loadingView.showEmpty(R.mipmap.icon_empty,"加照片，填资料，寻找有缘人哦～",true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_clear:
                // The dialog is created once and reused. Its button listeners are reassigned on
                // every show, so each click handles only the current request.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.showDialog("确定清空？", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAllFriends();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void deleteAllFriends() {
        if (deleteApi == null) deleteApi = new ChatApi<>();
        // The current cursor value is passed with the delete request.
        deleteApi.deleteJiaoyouMessageList(lastId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((BaseResultEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int code) {
                // Only the full-screen view offers a retry for a failed delete. Without it the
                // failure is not shown.
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAllFriends();
                        }
                    });
                }
            }

            public void handleResult(BaseResultEntity deleteEntity) {
                super.onSuccess(deleteEntity);
                // On success, all paging and list state is reset to match an empty screen. A
                // nonzero ret gives no feedback and leaves the list unchanged.
                if (deleteEntity.getRet() == 0) {
                    Toast.makeText(ChatFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadingView.showEmpty(R.mipmap.icon_empty,"加照片，填资料，寻找有缘人哦～",true);
                    // Resetting the cursor to 0 makes the next loadData behave as a first-page
                    // load.
                    lastId = 0;
                    friends.clear();
                    adapter.notifyDataSetChanged();
                    clearView.setVisibility(View.GONE);
                    // Tapping the empty state triggers a fresh first-page fetch.
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter releases its reference to the activity and its handler when the
        // screen is destroyed.
        recyclerView.setAdapter(null);
        // Dropping the API instances here means any later loadData or deleteAllFriends call would
        // create new ones on demand.
        friendApi = null;
        deleteApi = null;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of taking the default back handling.
        finish();
    }

        /**
         * Static and holding only a weak reference, so messages still queued after the screen
         * closes do not keep the activity in memory.
         */
        public static class ChatHandler extends Handler {
            private WeakReference<ChatFriendActivity> activityRef;

            ChatHandler(ChatFriendActivity activity) {
                activityRef = new WeakReference<>(activity);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ChatFriendActivity activity = activityRef.get();
                // Ignores messages that arrive after the activity is collected or while it is
                // closing, so no load starts for a screen that is going away.
                if (activity == null || activity.isFinishing()) return;
                switch (msg.what) {
                    // the adapter asks for the next page
                    case 1103:
                        activity.loadData();
                        break;
                }
            }
        }
}
