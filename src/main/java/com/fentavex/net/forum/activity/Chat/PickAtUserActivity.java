/*
 * Shows the group members who can be @-mentioned. The group id comes from the "groupId" intent
 * extra, with 0 when the extra is missing. The data is fetched through ChatApi and shown in an
 * indexable, fast-scrolling list. Swipe-to-refresh and the retry tap on a failed load both call
 * getData again. The loading view stays on screen until a successful response reaches
 * onDataLoaded.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.PickAtUserAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.chat.PickAtUserEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

public class PickAtUserActivity extends BaseActivity {
    public final static String TAG = "PickAtUserActivity";
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private IndexableListView listView;
    private PickAtUserAdapter adapter;
    private ChatApi<PickAtUserEntity> dataLoader;
    /**
     * Read once in initViews and used for every request, including refreshes.
     */
    private int groupId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_at_user);
        if (getIntent() != null)
            groupId = getIntent().getIntExtra("groupId", 0);
        setSlidrCanBack();
        findViews();
        setupViews();
        // Runs after setupViews so that the adapter and refreshLayout exist before any callback
        // can use them.
        getData();
    }

    @Override
    protected void initLayout() {

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
        listView = ((IndexableListView) findViewById(R.id.listView));
    }

    private void setupViews() {
        if (loadingView != null)
            loadingView.showLoading();
        setupToolbarTitle(toolbar, "我的聊天室");
        adapter = new PickAtUserAdapter(this);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
    }

    /**
     * 拉取群用户
     */
    public void getData() {

        // Built lazily on the first load and reused for refreshes and retries.
        if (dataLoader == null)
            dataLoader = new ChatApi<>();
        dataLoader.getGroupAtUserList(groupId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback returns an untyped Object, which is cast here before going to the
                // shared result handling.
                onDataLoaded((PickAtUserEntity) o);
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                // Stops the swipe spinner so that a failed refresh does not keep spinning.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (loadingView != null) {
                    loadingView.showFailed(ret);
                    // Tapping the failure view runs the whole load again.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }

            public void onDataLoaded(PickAtUserEntity pickAtUserEntity) {
                super.onSuccess(pickAtUserEntity);
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                // Only a non-null entity whose data is non-null fills the adapter. Otherwise the
                // failure view shows the entity's ret code, or 0 when the entity itself is null.
                if (pickAtUserEntity != null && pickAtUserEntity.getData() != null) {
                    adapter.setData(pickAtUserEntity.getData());
                    loadingView.dismissLoadingView();
                } else
                if (loadingView != null) {
                    loadingView.showFailed(pickAtUserEntity != null ? pickAtUserEntity.getRet() : 0);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes the screen. The View parameter matches the signature of a click handler.
     */
    public void back(View view) {
        finish();
    }
}
