/*
 * Shows a paged list of groups fetched through ChatApi.getMyGroups, with pull-to-refresh and
 * load-more on scroll. initViews registers on the app event bus, wires the views and requests the
 * first page. getData always sends the current value of page: refresh resets it to 1, and the
 * scroll listener increments it. The response handler either replaces the adapter list (page 1) or
 * appends to it, then sets hasMore and the footer from whether the page was non-empty. canLoad
 * blocks load-more while a request runs, and the two bus events edit the adapter's list in place.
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

import java.util.List;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.MyGroupAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.event.GroupRemovedEvent;
import com.fentavex.net.forum.event.GroupSubmitResult;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class MyGroupActivity extends BaseActivity {

    public static final String TAG = "GroupsActivity";
    private Toolbar toolBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MyGroupAdapter adapter;
    /**
     * False while a request is in flight (onBefore clears it, onAfter sets it) and from the start
     * of a refresh; the scroll listener loads more only while it is true.
     */
    private boolean canLoad = true;
    /**
     * Starts false, so no load-more can fire before the first page arrives; afterwards it is true
     * only if the last page returned at least one item.
     */
    private boolean hasMore = false;
    /**
     * 1-based page number sent by getData; reset to 1 by refresh and by a successful group
     * submission, and incremented just before each load-more.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    private ChatApi<MyGroupEntity> dataLoader;


    /**
     * Passed to the adapter, which can post to it. Every message stops the refresh spinner, and
     * what == 1103 also re-requests the current page.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            swipeRefreshLayout.setRefreshing(false);

            if (msg.what == 1103){
                getData();
            }
        }
    };


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // View lookup must run before setupViews, which uses toolBar, recyclerView and
        // swipeRefreshLayout.
        setContentView(R.layout.activity_my_group);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        findViews();
        setupViews();

        // When the base class supplies no statusView, load errors appear only as the list footer
        // (see onError below).
        if(statusView != null){
            statusView.showLoading();
        }
        getData();

    }


    private void findViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupViews() {
        setupToolbarTitle(toolBar, "我的聊天室");
        // The adapter receives the handler above so it can post messages back to this activity.
        adapter = new MyGroupAdapter(this,handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.
                holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks load-more for the length of the refresh; the request's onAfter sets
                // canLoad back to true.
                canLoad = false;
                page = 1;
                getData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            private int dy = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All five must hold: scrolling has stopped, the final adapter position is visible
                // (with 15 items, lastVisiblePosition is 14), no request is running, the last page
                // was non-empty, and the most recent scroll moved down.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && canLoad
                        && hasMore && dy > 0){
                    // Cleared here, before the asynchronous request reaches onBefore, so a second
                    // idle event cannot request the same page again.
                    canLoad = false;
                    adapter.setFooterState(LoadMoreFooterHolder.LOADING);
                    page += 1;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position and the latest scroll delta for the idle check
                // above; dy holds only the most recent callback's delta.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                this.dy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Creates the loader on first use and requests whatever page is set, so callers set page
     * first. onBefore and onAfter bracket canLoad, and the result goes to handleEntity.
     */
    public void getData(){
        if(dataLoader == null){
            dataLoader = new ChatApi<>();
        }
        dataLoader.getMyGroups(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes the loader delivers a MyGroupEntity to onSuccess.
                handleEntity((MyGroupEntity)object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Stops the spinner on failure so pull-to-refresh can be started again.
                if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if(statusView != null){
                    statusView.showError(errorCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry re-sends the same page value that just failed.
                            getData();
                        }
                    });
                }else{
                    adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                }
            }

            // Forwards to super.onSuccess first and then applies the result to the spinner, status
            // view, list and footer.
            public void handleEntity(MyGroupEntity entity) {
                super.onSuccess(entity);
                if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                if(entity.getRet() == 0){//获取数据成功
                    if(statusView != null){
                        statusView.showContent();
                    }

                    // On page 1 an empty result leaves the adapter's previous list in place and
                    // only shows the empty message.
                    if(page==1){
                        if(entity.getData().getList()!=null&&entity.getData().getList().size()>0){
                            adapter.setList(entity.getData().getList());
                        }else{
                            if(statusView != null){
                                statusView.showEmpty("你尚未加入任何群聊\n可以自己创建群聊\n或者去聊天室列表找点感兴趣的");
                            }
                        }
                    }else{
                        adapter.appendList(entity.getData().getList());
                    }

                    // The end of the data is found only when a page comes back empty. For example,
                    // after 3 non-empty pages the 4th request returns nothing, which sets NO_MORE
                    // and hasMore to false.
                    if(entity.getData()!=null && entity.getData().getList()!=null&&entity.getData().getList().size()>0){
                        adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
                        hasMore = true;
                    }else{
                        adapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
                        hasMore = false;
                    }

                }else{//请求数据成功，但是返回失败
                    // A non-zero ret is shown as an error code, with a retry for the same page.
                    if(statusView != null){
                        statusView.showError(entity.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }else{
                        adapter.setFooterState(LoadMoreFooterHolder.FAILED);
                    }
                }
            }
        });
    }
    /**
     * Public with a View parameter so it can be used as a click handler; it simply closes the
     * screen.
     */
    public void back(View view) {
        finish();
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Arrives through the bus registered in initViews and is ignored unless it reports success
     * with a non-zero gid. The matching group's status is set to 3, the list is redrawn, a
     * confirmation dialog is shown, and page 1 is reloaded.
     */
    public void onEvent(GroupSubmitResult event){
        if(event.isSuccess()){
            if(event.getGid() != 0){
                List<MyGroupEntity.MyGroupList.MyGroupData> myGroupList = adapter.getDataList();

                for (MyGroupEntity.MyGroupList.MyGroupData groupData: myGroupList){
                    if(groupData.getGid() == event.getGid()){
                        // Only the first group with this gid is changed.
                        groupData.setStatus(3);
                        break;
                    }
                }

                adapter.notifyDataChanged();
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.show("你创建的群已提交后台审核，请耐心等待","确定");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Reloading from page 1 lets the server's list replace the local status change.
                page = 1;
                getData();
            }

        }



    }

    /**
     * Removes the first group whose gid matches the event. With no match, the list is only
     * redrawn.
     */
    public void onEvent(GroupRemovedEvent event){
        List<MyGroupEntity.MyGroupList.MyGroupData> myGroupList = adapter.getDataList();
        for (MyGroupEntity.MyGroupList.MyGroupData groupData: myGroupList){
            if(groupData.getGid() == event.getGroupId()){
                adapter.getDataList().remove(groupData);
                // Breaking right after remove ends the for-each loop before its iterator advances
                // over the modified list.
                break;
            }
        }
        adapter.notifyDataChanged();
    }
}
