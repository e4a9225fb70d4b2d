/*
 * Loads one forum's details and shows them in a RecyclerView through ForumDetailAdapter. initViews
 * reads the fid and title extras, sets up the list with empty adapter lists, then starts
 * loadForum. A success clears the adapter and fills it with the forum head, masters and active
 * users. An error or a bad reply shows the loading view's failed state, and tapping it calls
 * loadForum again.
 */
package com.fentavex.net.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.ForumDetailAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.forum.ForumResultEntity;
import com.fentavex.net.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 板块详情 of forum "fid" (toolbar "title"): its head (logo, description, followers, follow
 * button) and its moderators, from forum/forum-info.
 */
public class ForumDetailActivity extends BaseActivity {

    private ForumDetailAdapter adapter;
    /**
     * One request object is reused by every retry.
     */
    private ThreadApi<ForumResultEntity> forumRequest = new ThreadApi<>();
    private String fid;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_detail);
        setSlidrCanBack();
        fid = getIntent().getStringExtra("fid");
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), getIntent().getStringExtra("title"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForumDetailAdapter(this, new ArrayList<ForumResultEntity.ForumThreadEntity.ActiveuserEntity>(),
                new ArrayList<ForumResultEntity.ForumThreadEntity.MasterEntity>(), null);
        recyclerView.setAdapter(adapter);
        loadForum();
    }

    private void loadForum() {
        loadingView.showLoading();
        forumRequest.loadForum(fid, new ApiResultCallback<ForumResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(ForumResultEntity entity) {
                // A reply with a non-zero ret or no data counts as a failure, and ret is passed on
                // as the failure code.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                ForumResultEntity.ForumThreadEntity data = entity.getData();
                // Clearing first keeps a retry or a second success from adding the moderators and
                // users twice.
                adapter.clear();
                adapter.setForum(data.getForum());
                // Either list may be missing from the reply; the adapter is only given lists that
                // exist.
                if (data.getMaster() != null) {
                    adapter.addMasters(data.getMaster());
                }
                if (data.getActiveuser() != null) {
                    adapter.addActiveUsers(data.getActiveuser());
                }
            }
        });
    }

    private void showFailed(int code) {
        loadingView.showFailed(code);
        // Tapping the failed view starts the whole load again, loading state included.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadForum();
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
