/*
 * Pages notices about the user's posts into a RecyclerView through PagedListActivity. requestPage
 * asks for a page, showPage adds the result to both tips and the adapter, and onPageFailed marks
 * the footer. Subclasses supply only the toolbar title and the notice type string. Paging is keyed
 * by the id of the last loaded notice rather than by a page number, so tips has to hold exactly
 * what the adapter shows, in the same order, and a first page clears both before it adds.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.PaiMessageAdapter;
import com.fentavex.net.forum.base.PagedListActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.ResultTipMessageEntity;
import com.fentavex.net.forum.entity.my.TipMessageEntity;
import com.fentavex.net.forum.request.ChatApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of notices about the user's posts (who liked, commented, replied or @-ed), a page at a
 * time, shown with PaiMessageAdapter. By default the notices of one type come from
 * message/message-list, each page after the id of the last notice loaded.
 */
public abstract class TipMessageListActivity extends PagedListActivity<ResultTipMessageEntity> {

    private final String screenTitle;
    private final String messageType;
    private ChatApi<ResultTipMessageEntity> messageRequest = new ChatApi<>();
    private PaiMessageAdapter adapter;
    /**
     * This copy of the adapter's notices is used only to find the id of the last one for the next
     * request.
     */
    private final List<TipMessageEntity> tips = new ArrayList<>();

    protected TipMessageListActivity(String screenTitle, String messageType) {
        this.screenTitle = screenTitle;
        this.messageType = messageType;
    }

    /**
     * Requests the page after the notices in loaded (empty for the first page).
     */
    protected void requestTips(List<TipMessageEntity> loaded, ApiResultCallback<ResultTipMessageEntity> callback) {
        // An empty list asks from "0". Otherwise the cursor is the id of the last element, so
        // after notices with ids 30, 29 and 28 have loaded, the next request passes "28".
        String lastId = loaded.isEmpty() ? "0" : loaded.get(loaded.size() - 1).getId();
        // getClass().getName() gives each subclass its own value for the last argument.
        messageRequest.getChatMessageList(messageType, lastId, getClass().getName(), callback);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tip_message_list);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), screenTitle);
        adapter = new PaiMessageAdapter(this, reloadHandler(1));
        setUpList((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout), (RecyclerView) findViewById(R.id.recyclerView), adapter);
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<ResultTipMessageEntity> callback) {
        // State 1 is set before every request, and showPage then sets the state again from the
        // result.
        adapter.setFooterState(1);
        // Page 1 passes an empty list so the request starts from "0", even though tips still holds
        // the old notices until showPage clears them.
        requestTips(page == 1 ? new ArrayList<TipMessageEntity>() : tips, callback);
    }

    @Override
    protected boolean showPage(ResultTipMessageEntity entity, boolean firstPage) {
        // A null data list counts as an empty page.
        List<TipMessageEntity> page = entity.getData() != null ? entity.getData() : new ArrayList<TipMessageEntity>();
        // Clearing waits until the first page arrives, so a failed refresh leaves the old notices
        // on screen.
        if (firstPage) {
            tips.clear();
            adapter.clearItems();
        }
        tips.addAll(page);
        adapter.addItems(page);
        // An empty page moves the footer to state 2, and any other page keeps it at 1.
        adapter.setFooterState(page.isEmpty() ? 2 : 1);
        // The empty view appears only when nothing at all is loaded, not when a later page merely
        // comes back empty.
        if (tips.isEmpty()) {
            loadingView.showEmpty("暂无消息");
        }
        // Returns false for an empty page and true only when this page added notices.
        return !page.isEmpty();
    }

    @Override
    protected void onPageFailed() {
        // State 3 marks the footer after a failed request.
        adapter.setFooterState(3);
    }

    @Override
    protected void initLayout() {

    }
}
