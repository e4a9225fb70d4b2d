/*
 * Shows a paged list of tip messages in a RecyclerView and lets the user refresh it, scroll to the
 * bottom for more, retry after a failure, or clear all messages after confirming. Every load goes
 * through loadData, which sends the shared page value and then either replaces the list when page
 * is 0 or appends to it. After a successful load it sets the adapter's footer state from how many
 * entries came back. Pull-to-refresh resets page to 0, and reaching the bottom sets it from the
 * adapter's item count. A TRYAGAIN message on the shared handler also reruns loadData. Clearing
 * sends one delete request and empties the adapter only when the reply's ret is 0.
 */
package com.fentavex.net.forum.activity.My.myforums;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.PaiMessageAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.my.ResultTipMessageEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class ForumMessageActivity extends BaseActivity {

    Context context;
    UserApi<ResultTipMessageEntity> messageRequest;//获取消息列表的请求
    UserApi<SimpleReplyEntity> clearRequest;//清除所有消息的请求
    public static final int TRYAGAIN = 1;
    /**
     * Offset sent with each list request, 0 for the first load; after a bottom scroll it becomes
     * the adapter's item count less one, so it counts the entries already shown rather than pages.
     */
    int page = 0;
    PaiMessageAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Only the first request shows the full-screen loading view; later refreshes and next-page
     * loads rely on the swipe spinner or the footer.
     */
    private boolean firstLoad = true;

    @Override
    protected void initLayout() {

    }

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;


    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the bound views exist, and initView must
        // follow both because it uses those views at once.
        setContentView(R.layout.activity_forum_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        context = this;
        initView();
    }

    private void initView() {
        messageRequest = new UserApi<>();
        clearRequest = new UserApi<>();
        // handler is a field initializer, so it is already set when the activity is constructed,
        // before initViews passes it to the adapter here.
        adapter = new PaiMessageAdapter(this,handler);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes handleResult clear the adapter before adding the fresh
                // entries instead of appending them.
                page = 0;
                loadData();
            }
        });

        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisiblePosition is kept current by onScrolled; the check fires when
                // scrolling stops with the last row in view, e.g. 10 messages plus the one extra
                // row give 11 items, so position 10 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisiblePosition + 1 == adapter.getItemCount())) {//判断是否滑到最底部
                    // Footer state 1 is set before the request goes out; with 11 items the request
                    // is then sent with page 10.
                    adapter.setFooterState(1);
                    //可以加载下一页
                    page = adapter.getItemCount() - 1;
                    //请求下一页
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored here so onScrollStateChanged can compare it with the item count once
                // scrolling settles.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();//最后一个可见的ITEM
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //第一次进入加载数据
        loadData();


        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearMessages();


            }
        });
    }


    /**
     * A message with what == TRYAGAIN reruns loadData with the current page; other values are
     * ignored. Returning false lets the Handler's own handleMessage run as well, which is empty
     * for a plain Handler.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadData();
                    break;
            }
            return false;
        }
    });


    private void loadData() {
        // page is read when the request is sent and read again when the response arrives, so a
        // refresh that resets page while a request is pending changes how that response is merged.
        messageRequest.getMessageList(2, page + "", new ApiResultCallback() {
            @Override
            public void onSuccess(Object Object) {
                handleResult((ResultTipMessageEntity) Object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // firstLoad is cleared here, so a retry after a failed first load does not show
                // the loading view again through this path.
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;

                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner on both success and failure;
                // setRefreshing(false) has no visible effect when no refresh is running.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                adapter.setFooterState(3);
                // Only a failed first page replaces the screen with the failure view and a retry
                // click; a failed later page only sets footer state 3 and keeps the loaded
                // entries.
                if (page == 0) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
            }

            public void handleResult(ResultTipMessageEntity rEntity) {
                // Runs the base callback's onSuccess, which the override above replaces, before
                // handling the entity.
                super.onSuccess(rEntity);
                loadingView.dismissLoadingView();
                int rCode = rEntity.getRet();
                // Only ret 0 is handled as a list; any other value sets footer state 3 and, on the
                // first page, is passed to the failure view.
                if (rCode == 0) {
                    int count = rEntity.getData().size();
                    if (page == 0) {
                        adapter.clearItems();
                    }
                    adapter.addItems(rEntity.getData());
                    updateFooter(count);
                } else {
                    adapter.setFooterState(3);
                    if (page == 0) {
                        loadingView.showFailed(false, rCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This retry resets page to 0 explicitly; the retry set in onError
                                // keeps page as it is, which the check there guarantees is already
                                // 0.
                                page = 0;
                                loadData();
                            }
                        });
                    }
                }
            }
        });
    }

    //刷新Footer
    private void updateFooter(int loadedCount) {
        // Example: a batch of 10 entries sets footer state 1 and a batch of 7 sets state 2; since
        // size() is never negative, one of the two branches always applies.
        if (loadedCount >= 10) {
            adapter.setFooterState(1);
        } else if (loadedCount >= 0 && loadedCount < 10) {//加载完成
            adapter.setFooterState(2);
        }

    }





    /**
     * The confirm dialog cannot be dismissed by touching outside it; OK sends the delete request,
     * Cancel only closes the dialog.
     */
    private void clearMessages() {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(context.getString(R.string.isclear),
                context.getString(R.string.sure),
                context.getString(R.string.cancel));

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // An item count of 1 means only the extra non-message row is present, so the toast
                // is shown instead of a request.
                if (adapter.getItemCount() - 1 != 0) {
                    // Sends the id of adapter.getFirstTip() with the delete request.
                    clearRequest.deleteMessage(2, adapter.getFirstTip().getId(), new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object Object) {
                            handleReply((SimpleReplyEntity) Object);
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
                        public void onError(Request call, Exception e, int id) {
                            Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }

                        public void handleReply(SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            int ret = entity.getRet();
                            // The local list is emptied only on ret 0; a failed request or a
                            // non-zero ret leaves the shown messages in place.
                            if (ret == 0) {
                                adapter.clearItems();
                            }
                        }

                    });
                } else {
                    Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
