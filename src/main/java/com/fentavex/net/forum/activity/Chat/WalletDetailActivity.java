/*
 * Shows a paged list of wallet messages fetched from the server, with pull-to-refresh, load-more
 * at the list bottom and a button that opens a detail web page. Paging is keyed by lastId, the id
 * of the last message shown; 0 means start from the top, and handleResult then replaces the list
 * instead of appending to it. pageRequest counts refreshes, and each loadData callback compares it
 * with the value it captured, so responses from before a refresh are dropped. isFirstLoad decides
 * whether status shows through the full-screen loading view or the adapter's footer, and
 * canLoadMore blocks a second load while one is running.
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
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.WalletDetailAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.entity.chat.WalletEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WalletDetailActivity extends BaseActivity {
    /**
     * Message code that MessageHandler answers by loading the next page.
     */
    public static final int FootView_GET_DATA_AGAIN = 1103;//刷新加载更多
    /**
     * Used as the request tag in loadData and cancelled by that tag in onDestroy.
     */
    private static String localClassName;
    @BindView(R.id.tool_bar)
    Toolbar             toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout      rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout      rl_clean;
    @BindView(R.id.recyclerView)
    RecyclerView        recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout  swiperefreshlayout;
    private WalletDetailAdapter                  adapter;
    private ConfirmDialog                        dialog;
    private LinearLayoutManager                  layoutManager;
    private MessageHandler                       handler = new MessageHandler(this);
    /**
     * True until the first successful response; until then progress and failures use mLoadingView,
     * and afterwards the list footer.
     */
    private boolean isFirstLoad                          = true;
    private ChatApi<WalletEntity> requester;
    /**
     * Id of the last message loaded, sent as the paging cursor; 0 asks for the first page.
     */
    private int                        lastId           = 0;
    private List<WalletEntity.WalletDetailData.WalletMessageData> walletMessages;
    /**
     * Cleared in onBefore and set again in onAfter, so the scroll listener cannot start a second
     * request while one is in flight.
     */
    private boolean                    canLoadMore      = true;
    /**
     * Filled from each successful response; until then the rl_clean button shows an error toast
     * instead of opening a page.
     */
    private String                     detailUrl        = "";
    /**
     * Bumped by resetPage; each request keeps the value it started with to tell whether a refresh
     * has superseded it.
     */
    private int                        pageRequest      = 0;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        localClassName = this.getLocalClassName();
        walletMessages = new ArrayList<>();
        requester = new ChatApi<>();
        initView();

        // Opening the screen marks every message in the fixed wallet conversation as read and
        // resets the notifier, then loads the first page.
        EMConversation easeConversation = EMClient.getInstance().chatManager().getConversation("qianfan_gold_pocket", EMConversation.EMConversationType.Chat, true);
        easeConversation.markAllMessagesAsRead();
        ChatNotifier.getInstance().getNotifier().reset();
        loadData();

    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);

        dialog = new ConfirmDialog(this, R.style.DialogTheme);

        adapter = new WalletDetailAdapter(this, walletMessages, handler);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();
    }

    @OnClick({R.id.rl_finish, R.id.rl_clean})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_clean:
                if (!StringUtils.isEmpty(detailUrl)){
                    ActivityNavigator.openWebview(mContext,detailUrl,null);
                }else {
                    Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    public void initListener() {

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // lastId stays 0 until a non-empty page arrives, so with no messages loaded the
                // confirm button shows a toast instead of going ahead.
                if (lastId != 0) {
                    onEmptyClick();
                } else {
                    Toast.makeText(WalletDetailActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset must come first so the reload starts at lastId 0 and responses to
                // earlier requests are ignored.
                resetPage();
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter item on screen; with 20
                // messages plus a footer the count is 21, so the last visible position must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && canLoadMore) {
                    adapter.setFooterState(LoadMoreFooterHolder.LOADING);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check above sees the final position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }

    private void onEmptyClick() {
    }

    private void loadData() {
        // Captured per call; if resetPage runs before the response arrives, onSuccess and onAfter
        // see a different pageRequest and return without touching state.
        final int request = pageRequest;
        // The server pages by the last id, sent as text, and the class name tags the request so
        // onDestroy can cancel it.
        requester.getGoldMessageList(lastId + "", localClassName, new ApiResultCallback() {
            public void onResult(WalletEntity walletEntity) {
                super.onSuccess(walletEntity);
                handleResult(walletEntity);
            }

            @Override
            public void onSuccess(Object object) {
                if (request != pageRequest) return;
                onResult((WalletEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    canLoadMore = false;
                    // The full-screen loading view appears only on the first load; later loads
                    // rely on the footer or the refresh spinner.
                    if (isFirstLoad) {
                        mLoadingView.showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (request != pageRequest) return;
                try {
                    // Load-more is re-enabled and the pull-to-refresh spinner is stopped once the
                    // current request finishes.
                    canLoadMore = true;
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e,int errorCode) {
                // Before any data arrives, a failure shows the full-screen error with a tap to
                // retry; afterwards only the footer switches to its failed state.
                if (isFirstLoad) {
                    mLoadingView.showFailed(errorCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             loadData();
                         }
                    });
                } else {
                    adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                }
            }
        });
    }

    /**
     * A non-zero ret counts as failure and follows the same first-load or footer split as a
     * network error.
     */
    private void handleResult(WalletEntity walletEntity) {
        try {
            if (walletEntity.getRet() != 0) {
                if (isFirstLoad) {
                    mLoadingView.showFailed(walletEntity.getRet());
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                }
            } else {
                if (isFirstLoad) {
                    mLoadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                // The detail URL is taken from every successful response, including pages with no
                // messages.
                detailUrl=walletEntity.getData().getDetail_url();
                Log.e("wallet","url"+detailUrl);
                if (walletEntity.getData().getList().size() != 0) {
                    // With lastId 0 the list is cleared first so a refresh replaces the old rows;
                    // either way lastId becomes the id of the last message received, for example
                    // 57 after a page ending in id 57.
                    if (lastId == 0) {
                        adapter.clear();
                        adapter.addData(walletEntity.getData().getList());
                        lastId = walletEntity.getData().getList().get(walletEntity.getData().getList().size() - 1).getId();
                    } else {
                        adapter.addData(walletEntity.getData().getList());
                        lastId = walletEntity.getData().getList().get(walletEntity.getData().getList().size() - 1).getId();
                    }
                    adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
                } else {
                    // An empty page ends paging; on a refresh it also empties the list, and if
                    // nothing but the footer is left the empty-state view is shown.
                    if (lastId == 0) adapter.clear();
                    adapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
                    if(adapter.getItemCount()==0){
                        mLoadingView.showEmpty(R.mipmap.icon_empty, "文章被打赏，或邀请好友成功，\n都会在这里收到消息哦", true);
                    }else if(adapter.getItemCount()==1&&adapter.getItemViewType(0) == LoadMoreFooterHolder.TYPE_FOOTER){
                        mLoadingView.showEmpty(R.mipmap.icon_empty, "文章被打赏，或邀请好友成功，\n都会在这里收到消息哦", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests carrying the class-name tag used in loadData.
        HttpManager.cancelTag(localClassName);
        layoutManager = null;
        handler = null;
        requester = null;
        recyclerView.setAdapter(null);
    }

    /**
     * Holds the activity weakly and drops all pending messages once the activity is gone or
     * finishing; it is handed to the adapter in initView.
     */
    private class MessageHandler extends Handler {
        private WeakReference<WalletDetailActivity> activityRef;

        MessageHandler(WalletDetailActivity activity) {
            this.activityRef = new WeakReference<WalletDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            // 上拉加载更多
            if (msg.what == FootView_GET_DATA_AGAIN) {
                loadData();
            }

        }
    }

    /**
     * Incrementing pageRequest invalidates any request still in flight, and lastId 0 makes the
     * next load fetch the first page and replace the list with it.
     */
    private void resetPage() {
        pageRequest++;
        lastId = 0;
    }
}
