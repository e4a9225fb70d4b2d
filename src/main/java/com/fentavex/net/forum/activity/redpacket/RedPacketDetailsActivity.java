/*
 * Shows who received one red packet, paging the recipient list from WalletApi into a RecyclerView.
 * The packet id comes either from a deep-link query parameter or from an int extra, and the
 * activity closes when it resolves to 0. getData sends the current page number and the user_id of
 * the last recipient received. showDetail replaces the adapter data on page 1 and appends users on
 * later pages. A scroll listener starts the next page when the list settles at its last item, and
 * updateBottomHint puts the server's bottom text either in a fixed footer view or in the adapter's
 * footer, depending on whether the list fills the screen.
 */
package com.fentavex.net.forum.activity.redpacket;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.activity.My.RedPacketListActivity;
import com.fentavex.net.forum.activity.adapter.RedPacketDetailAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.packet.PacketDetailEntity;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.squareup.okhttp.Request;

/**
 * 红包
 */
public class RedPacketDetailsActivity extends BaseActivity {


    //线性布局管理器
    private LinearLayoutManager layoutManager;
    //适配器
    private RedPacketDetailAdapter adapter;
    /**
     * Cleared by onBefore and set again by onAfter around each request. The scroll listener only
     * fetches while it is true, so a second page request cannot start while one is in flight.
     */
    private boolean isLoading = true;
    /**
     * Set true by showDetail when a page has users and no bottom text, and false otherwise. The
     * scroll listener requires it to be true before it requests another page.
     */
    private boolean isLastPage = false;
    /**
     * Cursor sent with each request: the user_id of the last recipient in the latest non-empty
     * page. For example, users 5, 9 and 12 leave 12 here for the page 2 request. It stays 0 for
     * the first request.
     */
    private int lastUserId = 0;
    /**
     * Page 1 replaces the adapter data in showDetail, and any larger page appends users to it.
     */
    private int pageIndex = 1;
    private int packetId;
    private WalletApi<PacketDetailEntity> detailLoader;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView rightTitleView;
    private TextView footerView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_details);
        setSlidrCanBack();
        findViews();
        initView();
        if (loadingView != null) {
            loadingView.showLoading();
        }
        getData();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        footerView = (TextView) findViewById(R.id.tv_footer);
    }

    private void initView() {
        setupToolbarTitle(toolbar, "红包");
        if (getIntent() != null) {
            // A deep link carries the id as the pid query parameter. A missing or non-numeric
            // value makes parseInt throw NumberFormatException, which is caught and leaves
            // packetId at 0.
            if (android.content.Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        String pid = uri.getQueryParameter("pid");
                        packetId = Integer.parseInt(pid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                packetId = getIntent().getIntExtra("pid", 0);
            }
        }
        // Both sources yield 0 when no id is given, so 0 is treated as absent.
        if (packetId == 0) {
            Toast.makeText(context, "pid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        adapter = new RedPacketDetailAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops with the last adapter item
                // visible. For example, last visible index 19 with 20 items gives 19 + 1 == 20. It
                // also requires that no request is pending and that the previous page ended
                // without bottom text.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && isLoading && isLastPage) {
                    // Cleared here as well as in onBefore, so a second idle event before the
                    // request starts cannot trigger another page.
                    isLoading = false;
                    adapter.setFooterState(LoadMoreFooterHolder.LOADING);
                    pageIndex++;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so onScrollStateChanged can test it when the list goes
                // idle.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redPacketListIntent = new Intent(context, RedPacketListActivity.class);
                redPacketListIntent.putExtra("type", 1);
                startActivity(redPacketListIntent);
            }
        });
    }

    /**
     * Passed to the adapter. Message 1103 repeats getData with the current page and cursor.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                getData();
            }
        }
    };

    /**
     * Creates the WalletApi once and reuses it for every page. The request reads packetId,
     * pageIndex and lastUserId at call time, so callers change those fields before calling.
     */
    public void getData() {
        if (detailLoader == null) {
            detailLoader = new WalletApi<>();
        }
        detailLoader.getPackageUser(packetId, pageIndex, lastUserId, new ApiResultCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = false;
            }

            @Override
            public void onSuccess(Object result) {
                showDetail((PacketDetailEntity) result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = true;
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);

                // With a loading view the failure is shown there, with a retry that repeats the
                // same page and cursor. Otherwise the list footer switches to its failed state.
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
                else {
                    adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                }
            }

            // Only ret 0 is applied. Any other ret leaves the list and paging fields unchanged,
            // apart from the pending flag that onAfter resets.
            public void showDetail(PacketDetailEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (pageIndex == 1) {
                        adapter.setData(result.getData());
                    }
                    else {
                        adapter.addUsers(result.getData().getUsers());
                    }
                    // A non-empty page advances the cursor. Empty bottom text shows the load-more
                    // footer and allows another page, while non-empty bottom text is shown as the
                    // end hint.
                    if (result.getData() != null && result.getData().getUsers() != null && result.getData().getUsers().size() > 0) {
                        lastUserId = result.getData().getUsers().get(result.getData().getUsers().size() - 1).getUser_id();
                        if (TextUtils.isEmpty(result.getData().getBottom())) {
                            adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
                            isLastPage = true;
                        }
                        else {
                            updateBottomHint(result.getData().getBottom());
                            isLastPage = false;
                        }
                    }
                    else {
                        updateBottomHint(result.getData().getBottom());
                        isLastPage = false;
                    }
                }
            }
        });
    }

    /**
     * Posted to the RecyclerView so the check runs after the new items are laid out. If the last
     * item is fully visible, the list is shorter than the screen, so the text goes into the fixed
     * footer view and the adapter footer hint is emptied. Otherwise the fixed view is hidden and
     * the text appears in the adapter footer at the end of the list.
     */
    public void updateBottomHint(final String bottom) {
        //判断是否滑到底 更新底部提示
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1) == adapter.getItemCount()) {
                    footerView.setText(bottom);
                    footerView.setVisibility(View.VISIBLE);
                    adapter.setFooterHint(LoadMoreFooterHolder.NO_MORE, "");
                }
                else {
                    footerView.setVisibility(View.GONE);
                    adapter.setFooterHint(LoadMoreFooterHolder.NO_MORE, bottom);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void initLayout() {

        // Status bar setup runs below Lollipop and from Marshmallow up, so Lollipop and Lollipop
        // MR1 skip it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.initStatusBar(this);
        }
    }
}
