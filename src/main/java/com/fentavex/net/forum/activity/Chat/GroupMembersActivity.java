/*
 * Lists the members of one chat group in a five-column grid that loads page by page, with
 * pull-to-refresh, a delayed member search and live updates from bus events. initViews reads the
 * group from the intent, binds and wires the views, then calls getData for page 1. Scrolling to
 * the end raises pageIndex and calls getData again, while refresh resets it to 1. getData, the
 * scroll listener and the search watcher share pageIndex, canLoadMore and isLastPage, and
 * MembersHandler turns delayed messages into searchMember or getData calls. Add and remove events
 * edit the adapter's list and groupNum in place instead of reloading.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.GroupMembersAdapter;
import com.fentavex.net.forum.activity.Chat.adapter.SearchMembersAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.chat.GroupMembersEntity;
import com.fentavex.net.forum.event.GroupMembersAddedEvent;
import com.fentavex.net.forum.event.GroupMembersRemovedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupMembersActivity extends BaseActivity {

    private RecyclerView membersList;
    private Toolbar toolBar;
    private GroupMembersAdapter membersAdapter;
    private int groupId;
    private int isAdmin;
    private int groupNum;
    private int groupMaxNum;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView searchList;
    private SearchMembersAdapter searchAdapter;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private RelativeLayout searchBarLayout;
    private TextView cancelView;
    /**
     * Debounce window for search: a search runs only after the text has stayed unchanged this
     * long.
     */
    private final int searchDelayMillis = 500;
    private InputMethodManager inputMethodManager;
    /**
     * The 1-based page that getData asks for next; refresh sets it back to 1 and each load-more
     * step adds 1 before calling getData.
     */
    private int pageIndex = 1;
    private GridLayoutManager gridLayoutManager;

    /**
     * Created by the field initialiser, so it exists before setupViews hands it to the adapter;
     * what 1 runs a search and what 1103 reloads the current page.
     */
    private MembersHandler handler = new MembersHandler(this);
    /**
     * Built on first use by getData or searchMember, then reused for every later request.
     */
    private ChatApi<GroupMembersEntity> membersRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_members);
        setSlidrCanBack();
        findViews();
        // Registered before the groupId check, so an early finish still reaches onDestroy, which
        // unregisters.
        MyApplication.getBus().register(this);

        if (getIntent() != null) {
            // Each extra defaults to 0 when missing; isAdmin, groupNum and groupMaxNum go to the
            // adapter, and groupNum is also kept current by the bus events.
            groupId = getIntent().getIntExtra("groupId", 0);
            isAdmin = getIntent().getIntExtra("is_admin", 0);
            groupNum = getIntent().getIntExtra("groupNum", 0);
            groupMaxNum = getIntent().getIntExtra("groupMaxNum", 0);
        }
        // Without a group id there is nothing to request, so the screen closes before any view
        // setup or network call.
        if (groupId == 0) {
            finish();
            return;
        }
        if (loadingView != null)
            loadingView.showLoading(true);
        setupViews();
        getData();
    }

    /**
     * Only binds the view fields. It must run before setupViews, which attaches listeners to
     * these views.
     */
    private void findViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        membersList = (RecyclerView) findViewById(R.id.recyclerView);
        searchList = (RecyclerView) findViewById(R.id.listview);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_contacts);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        searchEdit = (EditText) findViewById(R.id.edit_contacts_name);
        searchBarLayout = (RelativeLayout) findViewById(R.id.rl_search);
        cancelView = (TextView) findViewById(R.id.cancel);
    }


    private void setupViews() {
        setupToolbarTitle(toolBar, "全部群成员");

        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply clear the adapter before adding, so a
                // refresh replaces the list rather than appending to it.
                pageIndex = 1;
                getData();
            }
        });

        // Five spans per row; each member cell takes one span, so five members fit on a row.
        gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1203 and 3 fill the whole row
                if (membersAdapter.getItemViewType(position) != LoadMoreFooterHolder.TYPE_FOOTER &&
                        membersAdapter.getItemViewType(position) != 3)
                    return 1;
                else
                    return 5;
            }
        });
        membersList.setLayoutManager(gridLayoutManager);
        // The adapter gets the handler, which lets it post messages that MembersHandler turns into
        // searches or reloads.
        membersAdapter = new GroupMembersAdapter(this, groupId, handler, isAdmin, groupNum, groupMaxNum);
        membersList.setAdapter(membersAdapter);
        membersAdapter.setOnMembersClickListener(new GroupMembersAdapter.OnMembersClickListener() {
            @Override
            public void OnClick() {
                // The adapter's click opens the search overlay and focuses the field, so typed
                // text goes straight to the search watcher.
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                showKeyboard();
            }
        });
        membersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the adapter's last item is fully visible,
                // scrolling has stopped, no request is in flight and the last page has not
                // arrived. Example: 20 members plus a footer give a count of 21; once position 20
                // is fully visible, 20 + 1 == 21 and the next page is requested.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == membersAdapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore && !isLastPage) {
                    //加载更多
                    membersAdapter.setFooterState(LoadMoreFooterHolder.LOADING);
                    // pageIndex is raised before getData because getData reads the field, not a
                    // parameter.
                    pageIndex += 1;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new SearchMembersAdapter(this);
        searchList.setAdapter(searchAdapter);

        // Tapping the overlay itself hides the keyboard and the overlay; the typed text and result
        // list stay as they were.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logVerbose("ll_search_contacts", "onClick");
                hideKeyboard();
                searchLayout.setVisibility(View.GONE);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears and hides results at once, without waiting for the
                // delay; a pending message 1 may still fire, but the handler skips empty text.
                if (StringUtils.isEmpty(s.toString())) {
                    searchAdapter.clear();
                    searchList.setVisibility(View.GONE);
                } else {
                    // Each change drops any pending search and schedules a new one, so only the
                    // last text in a burst is searched. Example: typing 'a' at 0 ms schedules a
                    // search at 500 ms; typing 'b' at 200 ms cancels it and schedules one at 700
                    // ms, giving a single search for 'ab'.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, searchDelayMillis);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the loading view also clears an empty-result view that searchMember
                // may have shown there.
                loadingView.dismissLoadingView();
                searchLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
    }

    /**
     * Fetches the input manager lazily and hides the keyboard from the focused view's window; with
     * no focused view there is no token and nothing is hidden.
     */
    private void hideKeyboard() {
        if (null == inputMethodManager)
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {

            // Skipped when the window's soft input mode is exactly the hidden state.
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state rather than forcing it open, so a
     * keyboard already showing would close.
     */
    private void showKeyboard() {
        if (null == inputMethodManager)
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * False while a getData request is between onBefore and onAfter, which keeps the scroll
     * listener from starting a second page load.
     */
    private boolean canLoadMore = true;

    /**
     * True once the last page result reported is_end. A page-1 result sets it again.
     */
    private boolean isLastPage = false;

    public void getData() {
        if (membersRequest == null)
            membersRequest = new ChatApi<>();
        // Snapshot of the page this request asks for, compared with pageIndex when the reply
        // arrives.
        final int requestPage = pageIndex;
        membersRequest.getGroupUserList(groupId, pageIndex, new ApiResultCallback<GroupMembersEntity>() {

            @Override
            public void onSuccess(GroupMembersEntity membersEntity) {
                super.onSuccess(membersEntity);
                // Drops replies for a page that is no longer current. Example: page 2 is in flight
                // when the user pulls to refresh and pageIndex becomes 1; the page-2 reply returns
                // here and only the page-1 reply is used.
                if (requestPage != pageIndex) {
                    return;
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (membersEntity.getRet() == 0 && membersEntity.getData() != null) {
                    if (loadingView != null)
                        loadingView.dismissLoadingView();
                    // Only a page-1 result clears the list, so later pages append to what is
                    // shown.
                    if (requestPage == 1) {
                        membersAdapter.clear();
                    }
                    isLastPage = membersEntity.getData().getIs_end() != 0;
                    membersAdapter.addData(membersEntity.getData().getUsers(), membersEntity.getData().getIs_end());
                    // The footer offers more loading only while is_end is 0, which matches
                    // isLastPage.
                    if (membersEntity.getData().getIs_end() == 0) {
                        membersAdapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
                    } else {
                        membersAdapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
                    }
                } else {
                    // A non-zero ret or missing data counts as failure; when the loading view is
                    // present, its retry click calls getData again for the current pageIndex.
                    if (loadingView != null) {
                        loadingView.showFailed(membersEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        // Without a loading view, the failure is shown in the footer instead.
                        membersAdapter.setFooterState(LoadMoreFooterHolder.FAILED);
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Set back in onAfter so the next scroll can load again.
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                // Errors also stop the refresh spinner and use the same retry or footer fallback
                // as a failed ret.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailed(ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    membersAdapter.setFooterState(LoadMoreFooterHolder.FAILED);
                }
            }
        });

    }

    /**
     * Searches the group on the server by keyword with the shared request object; results replace
     * the search list, and an empty list, a non-zero ret or an error all show the same empty
     * message, with the search bar's height passed to showEmpty.
     */
    public void searchMember(String keyword) {
        if (membersRequest == null)
            membersRequest = new ChatApi<>();
        membersRequest.searchGroupUser(groupId, keyword, new ApiResultCallback<GroupMembersEntity>() {

            @Override
            public void onSuccess(GroupMembersEntity membersEntity) {
                super.onSuccess(membersEntity);
                if (membersEntity.getRet() == 0 && membersEntity.getData() != null) {
                    if (membersEntity.getData().getUsers() != null && membersEntity.getData().getUsers().size() > 0) {
                        searchAdapter.setData(membersEntity.getData().getUsers());
                        searchList.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBarLayout.getHeight());
                    }
                } else {
                    loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBarLayout.getHeight());
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBarLayout.getHeight());
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void back(View view) {
        hideKeyboard();
        onBackPressed();
    }

    /**
     * Created during construction on the main thread, so it delivers there and its cases can touch
     * views.
     */
    private class MembersHandler extends Handler {
        private WeakReference<Activity> activityRef;

        MembersHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null)
                return;
            switch (msg.what) {
                case 1:
                    // Reads the field when the message is delivered, not text stored in the
                    // message, so the search uses whatever the field holds after the delay.
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        searchMember(searchEdit.getText().toString());
                    }
                    break;
                // Reloads the current pageIndex; nothing in this class sends 1103, so only holders
                // of the handler, such as the adapter, can trigger it.
                case 1103:
                    getData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Acts only for this group and a non-empty contact list; groupNum grows by the number added,
     * and the contacts are appended with 1 in the is_end position, the value a final page reports.
     */
    public void onEvent(GroupMembersAddedEvent group) {
        if (group != null && groupId == group.getGroupId() && group.getContacts() != null && group.getContacts().size() > 0) {
            groupNum += group.getContacts().size();
            membersAdapter.setGroupNum(groupNum);
            membersAdapter.addData(group.getContacts(), 1);
        }
    }

    public void onEvent(GroupMembersRemovedEvent groupMembersRemovedEvent) {
        if (groupMembersRemovedEvent != null && groupId == groupMembersRemovedEvent.getGroupId() && groupMembersRemovedEvent.getContacts() != null && groupMembersRemovedEvent.getContacts().size() > 0) {
            // Edits the adapter's own list in place; notifyDataSetChanged then redraws it.
            List<ContactsDetailEntity> members = membersAdapter.getData();
            for (ContactsDetailEntity listEntity : groupMembersRemovedEvent.getContacts()) {
                for (ContactsDetailEntity member : members) {
                    // Each removed contact takes out at most one member with the same uid; the
                    // break also ends the inner loop right after the list changes.
                    if (member.getUid() == listEntity.getUid()) {
                        members.remove(member);
                        break;
                    }
                }
            }
            // groupNum falls by the event's full count even if some uids were not among the loaded
            // pages. Example: removing 3 contacts when only 2 are loaded still lowers 40 to 37.
            groupNum -= groupMembersRemovedEvent.getContacts().size();
            membersAdapter.setGroupNum(groupNum);
            membersAdapter.notifyDataSetChanged();
        }
    }
}
