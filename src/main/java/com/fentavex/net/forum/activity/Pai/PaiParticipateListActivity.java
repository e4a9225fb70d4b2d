/*
 * Pages through the users taking part in the topic named by the "topicId" extra and shows them in
 * a PaiParticipateAdapter. These overrides are PagedListActivity's hooks: requestPage sends one
 * page request, then showPage handles the result or onPageFailed handles the failure, and each of
 * them sets the adapter's footer. The footer's retry reaches back through the handler from
 * reloadHandler(MSG_RELOAD).
 */
package com.fentavex.net.forum.activity.Pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.fentavex.net.forum.base.PagedListActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.pai.PaiParticipateActivityEntity;
import com.fentavex.net.forum.request.PaiApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The users taking part in topic "topicId" (side/topic-user-list), ten a page, in the list that
 * PaiLikeListActivity shows the likers of a post in.
 */
public class PaiParticipateListActivity extends PagedListActivity<PaiParticipateActivityEntity> {

    /**
     * PaiParticipateAdapter's footer states and its retry message.
     */
    private static final int FOOTER_MORE = 5, FOOTER_DONE = 7, FOOTER_ERROR = 8, MSG_RELOAD = 1204;
    /**
     * A page with fewer users than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private PaiParticipateAdapter adapter;
    private PaiApi<PaiParticipateActivityEntity> participateRequest = new PaiApi<>();
    private String topicId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        setSlidrCanBack();
        topicId = getIntent().getStringExtra("topicId");
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler is built for MSG_RELOAD, the same 1204 the adapter passes to its footer
        // retry. The last argument changes nothing in the adapter.
        adapter = new PaiParticipateAdapter(this, reloadHandler(MSG_RELOAD), 0);
        setUpList((SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_participate_list),
                (RecyclerView) findViewById(R.id.recyclerView_participate_list), adapter);
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<PaiParticipateActivityEntity> callback) {
        // The footer shows loading while the request runs, including a retry after FOOTER_ERROR.
        adapter.setFooterState(FOOTER_MORE);
        participateRequest.getTopicUserList(topicId, "" + page, getClass().getName(), callback);
    }

    @Override
    protected boolean showPage(PaiParticipateActivityEntity entity, boolean firstPage) {
        // A missing data list counts as an empty page, so a null result ends paging instead of
        // throwing.
        List<PaiParticipateActivityEntity.DataEntity> users = entity.getData() != null ? entity.getData()
                : new ArrayList<PaiParticipateActivityEntity.DataEntity>();
        if (firstPage) {
            adapter.clear();
            // The empty view only appears for an empty first page; a later empty page just ends
            // the list.
            if (users.isEmpty()) {
                loadingView.showEmpty();
            }
        }
        adapter.addData(users);
        // A full page means another may follow. 10 users gives FOOTER_MORE and true; 7 or 0 gives
        // FOOTER_DONE and false. A topic with exactly 10 users therefore costs one more request
        // that returns none.
        boolean hasMore = users.size() >= PAGE_SIZE;
        adapter.setFooterState(hasMore ? FOOTER_MORE : FOOTER_DONE);
        return hasMore;
    }

    @Override
    protected void onPageFailed() {
        // This error footer's retry goes out as MSG_RELOAD.
        adapter.setFooterState(FOOTER_ERROR);
    }

    @Override
    protected void initLayout() {

    }
}
