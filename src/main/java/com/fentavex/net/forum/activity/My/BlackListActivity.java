/*
 * Runs a paged block list on PagedListActivity. requestPage puts the adapter's footer into the
 * loading state and asks UserApi for the page. showPage adds the returned users and sets the
 * footer to done or more, and onPageFailed sets the error footer. The adapter gets a handler from
 * reloadHandler(MSG_RELOAD), so a tap on the error footer can ask for a reload.
 */
package com.fentavex.net.forum.activity.My;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.BlackListAdapter;
import com.fentavex.net.forum.base.PagedListActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.BlackListEntity;
import com.fentavex.net.forum.request.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: the users the current user blocked (user/badman-list), a page at a time. Each row's
 * button takes a user off the list or back on (BlackListAdapter).
 */
public class BlackListActivity extends PagedListActivity<BlackListEntity> {

    /**
     * BlackListAdapter's footer states and the retry message it sends.
     */
    private static final int FOOTER_MORE = 5, FOOTER_DONE = 7, FOOTER_ERROR = 8, MSG_RELOAD = 1204;

    private BlackListAdapter adapter;
    private UserApi<BlackListEntity> listRequest = new UserApi<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "黑名单");
        adapter = new BlackListAdapter(this, reloadHandler(MSG_RELOAD));
        setUpList((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout), (RecyclerView) findViewById(R.id.recyclerView), adapter);
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<BlackListEntity> callback) {
        adapter.setFooterState(FOOTER_MORE);
        listRequest.getBadmanList(page, callback);
    }

    @Override
    protected boolean showPage(BlackListEntity entity, boolean firstPage) {
        // Null data is treated as an empty page.
        List<BlackListEntity.BadMan> users = entity.getData() != null ? entity.getData() : new ArrayList<BlackListEntity.BadMan>();
        if (firstPage) {
            adapter.clearItems();
            // The empty view is shown only when the first page has nobody on it.
            if (users.isEmpty()) {
                loadingView.showEmpty("黑名单里还没有人");
            }
        }
        adapter.addItems(users);
        // For example, page 3 with no users sets footer 7 and returns false, while a page with
        // users sets footer 5 and returns true.
        adapter.setFooterState(users.isEmpty() ? FOOTER_DONE : FOOTER_MORE);
        return !users.isEmpty();
    }

    @Override
    protected void onPageFailed() {
        adapter.setFooterState(FOOTER_ERROR);
    }

    @Override
    protected void initLayout() {

    }
}
