/*
 * Shows the signed-in user's topics as a paged, pull-to-refresh list with sticky group headers,
 * and sends users who are not logged in to the login screen instead. initViews wires the views and
 * starts loading page 1. loadTopics fetches a page through PaiApi, and its callback fills the
 * shared topics list through TopicAdapter, sets the footer state and, after the first successful
 * response, installs the sticky headers. The page field and the noMore flag are shared by the
 * refresh listener, the scroll listener, the retry handler and the callbacks: a refresh resets
 * page to 1, and a load at the bottom advances it. Unfollow events arrive on the application bus
 * while the activity is registered.
 */
package com.fentavex.net.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.adapter.TopicAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.state.TopicUnfollowedEvent;
import com.fentavex.net.forum.entity.pai.PaiMyTopicActivityEntity;
import com.fentavex.net.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PaiMyTopicActivity extends BaseActivity {

    /**
     * Message code that the handler treats as a request to reload the current page.
     */
    public static final int TRYAGAIN = 0x01;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request, starting at 1; a refresh sets it back to 1 and a scroll to the bottom
     * increments it.
     */
    private int page=1;
    private PaiApi<PaiMyTopicActivityEntity> topicLoader;
    /**
     * True until the first successful response; it guards the sticky-header setup so the
     * decoration and touch listener are added once rather than on every refresh.
     */
    private boolean firstLoad=true;
    /**
     * Number of created topics in the latest page 1 response; a header click uses it as the scroll
     * position for the group that is not header id 1.
     */
    private int myCreatedCount=0;
    /**
     * False only while the last response held 20 or more topics; the scroll listener requests a
     * further page only when it is false.
     */
    private boolean noMore = true;
    private TopicAdapter topicAdapter;
    private List<PaiMyTopicActivity_AdapterEntity> topics = new ArrayList<>();
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Override
    protected void initLayout() {

    }

    /**
     * The handler is passed to TopicAdapter; a TRYAGAIN message reloads whatever page is current,
     * and other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadTopics(page);
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paimytopic);
        ButterKnife.bind(this);
        // Registration comes before the login check, so the early-finish path is also matched by
        // the unregister in onDestroy.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        // Without a login the activity opens the login screen and finishes before any view or
        // request is set up.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        initView();
        initListener();
        // The full-screen loading view covers the first load until onSuccess dismisses it.
        mLoadingView.showLoading(true);
        loadTopics(page);
    }

    private void initListener(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_name.setText("我的" + AppUtil.getString(R.string.topic_name));
        toolbar.setContentInsetsAbsolute(0,0);
        topicLoader = new PaiApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1, which makes onSuccess clear the
                // list before adding the new data.
                page = 1;
                loadTopics(page);
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        recyclerView.setNestedScrollingEnabled(false);
        //RecyclerView监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check can tell whether the last adapter position
            // is on screen.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 屏幕中最后一个可见子项的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当屏幕停止滚动且已到底部时，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == topicAdapter.getItemCount() && noMore == false) {
                    // noMore is set before the request so further idle events at the bottom start
                    // no duplicate load while this page is pending; onSuccess sets it false again
                    // only for 20 or more topics. Example: at the bottom of 25 items
                    // lastVisibleItem is 24, 24 + 1 equals 25, and page goes from 1 to 2.
                    noMore = true;
                    page ++;
                    loadTopics(page);
                    LogUtil.d("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter is built over the same topics list that onSuccess clears on page 1.
        topicAdapter = new TopicAdapter(this, topics,handler);
        recyclerView.setAdapter(topicAdapter);
    }

    /**
     * The page parameter hides the field of the same name, so inside the callback page means the
     * page this request asked for, while PaiMyTopicActivity.this.page is the field value that the
     * retry buttons reload.
     */
    private void loadTopics(final int page) {
        topicLoader.getMyTopics(page, new ApiResultCallback<PaiMyTopicActivityEntity>() {
            @Override
            public void onSuccess(PaiMyTopicActivityEntity entity) {
                super.onSuccess(entity);
                // Any exception while handling the response is printed and sets footer state 3.
                try {
                    mLoadingView.dismissLoadingView();
                    // A non-zero ret counts as a failure. Only a failure on the first page
                    // replaces the screen with the failed view and a retry button; on later pages
                    // only footer state 3 is set.
                    if (entity.getRet() != 0) {
                        topicAdapter.setFooterState(3);
                        if(PaiMyTopicActivity.this.page == 1){
                            mLoadingView.showFailed(true, entity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mLoadingView.showLoading(true);
                                    loadTopics(PaiMyTopicActivity.this.page);
                                }
                            });
                        }
                        return;
                    }
                    // Either list may fail to be read; the empty catch leaves its size at 0 so the
                    // total still counts the other list.
                    int myCreatedSize=0;
                    try{
                        myCreatedSize = entity.getData().getMy_created_topics().size();
                    }catch (Exception e){
                    }
                    int myFollowedSize=0;
                    try{
                        myFollowedSize= entity.getData().getMy_followed_topics().size();
                    }catch (Exception e){
                    }
                    int total=myCreatedSize+myFollowedSize;
                    // The first page replaces everything: the created count is reset, and both the
                    // adapter and the backing list are cleared before new data is added.
                    if(page==1){
                        myCreatedCount= myCreatedSize;
                        topicAdapter.clear();
                        topics.clear();
                        if (total == 0) {//两个话题长度都=0的情况
                            // The empty view appears when page 1 holds no topics at all, and
                            // tapping it reloads the current page.
                            mLoadingView.showEmpty(mContext.getString(R.string.pai_mytopic_empty), true);
                            mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mLoadingView.showLoading(true);
                                    loadTopics(PaiMyTopicActivity.this.page);
                                }
                            });
                        }
                    }
                    // New items are appended at the adapter's current item count, which after the
                    // page 1 clear is the start of the list.
                    topicAdapter.addData(entity.getData().getMy_created_topics(), entity.getData().getMy_followed_topics(), topicAdapter.getItemCount());
                    if(myCreatedSize<5||myFollowedSize<5){
                        topicAdapter.setFooterState(2);
                    }
                    // Twenty topics in one response mean another page may exist. Example: 12
                    // created plus 9 followed gives 21, so noMore becomes false and footer state 1
                    // is set; 3 plus 4 gives 7, so noMore stays true and footer state 2 is set.
                    if (total >= 20) {
                        noMore = false;
                        topicAdapter.setFooterState(1);
                    } else {
                        noMore = true;
                        topicAdapter.setFooterState(2);
                    }
                    if (firstLoad) {
                        firstLoad=false;
                        // Taken from page 1 responses only, so later pages don't change where
                        // the followed group is assumed to start.
                        myCreatedCount= myCreatedSize;
                        // The decoration draws group headers from the adapter, and the touch
                        // listener reports taps on those headers.
                        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(topicAdapter);
                        recyclerView.addItemDecoration(headersDecoration);
                        StickyRecyclerHeadersTouchListener touchListener =	new StickyRecyclerHeadersTouchListener(recyclerView, headersDecoration);
                        // 点击分组头部时滚动到该分组的开头
                        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                            @Override
                            public void onHeaderClick(View view, int position, long id) {
                                // Header id 1 scrolls to the top, and any other header scrolls to
                                // myCreatedCount as read at tap time. Example: with 7 created
                                // topics on page 1, a tap on the other header scrolls to position
                                // 7.
                                if(id==1){
                                    recyclerView.smoothScrollToPosition(0);
                                }else{
                                    recyclerView.smoothScrollToPosition(myCreatedCount);
                                }
                            }
                        });
                        recyclerView.addOnItemTouchListener(touchListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    topicAdapter.setFooterState(3);
                }
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the callback reports that the request has
                // finished.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A transport error on the first page shows the failed view with a retry, just as
                // a non-zero ret does; on later pages only footer state 3 is set, and the loaded
                // topics stay in place.
                if (page == 1) {
                    mLoadingView.showFailed(true, errorCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoadingView.showLoading(true);
                            loadTopics(PaiMyTopicActivity.this.page);
                        }
                    });
                } else {
                    topicAdapter.setFooterState(3);
                }
            }
        });
    }

    /**
     * Delivered through the application bus when a topic is unfollowed; the event's index is
     * handed to the adapter to update that item.
     */
    public void onEvent(TopicUnfollowedEvent topicUnfollowedEvent) {
        int position = topicUnfollowedEvent.getIndex();
        topicAdapter.updateItem(position);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, with no other back handling.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps bus events from reaching a destroyed activity.
        MyApplication.getBus().unregister(this);
    }
}
