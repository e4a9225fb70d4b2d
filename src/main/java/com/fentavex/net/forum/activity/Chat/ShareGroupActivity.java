/*
 * Lets the user pick chat groups to share content into, either one group at a time or several at
 * once. On start it registers on the application bus, reads the intent extras and wires the
 * adapter to a shared selection list and a Handler. It then shows the cached group list, or
 * fetches the list from the server and caches it. The Handler handles two messages: what 1
 * refreshes the done button and what 100 opens the share flow for one group. A ChatShareSentEvent
 * finishes the screen, and onDestroy unregisters from the bus.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ShareGroupAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.ChatShareSentEvent;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.entity.my.ChatRecentlysEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.RedPacketSender;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupActivity extends BaseActivity {
    public static final String TAG = "GroupsActivity";
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ChatApi<MyGroupEntity> groupPresenter;
    private ShareGroupAdapter adapter;
    private boolean multiChoose;
    private int chooseNum;
    private ArrayList<String> chosenEntries;
    /**
     * The same list instance is handed to the adapter, and both the Handler and the done button
     * read its size, so it should not be replaced.
     */
    private List<ChatRecentlyEntity> selectedEntities = new ArrayList<>();
    private TextView rightTitle;
    private ShareEntity shareEntity;

    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (selectedEntities.size() > 0) {
                        // With three groups selected this shows "完成(3)" in the active colour; with
                        // none it falls back to plain "完成" in the paler colour.
                        rightTitle.setText("完成(" + selectedEntities.size() + ")");
                        rightTitle.setTextColor(getResources().getColor(R.color.color_15bfff));
                    } else {
                        rightTitle.setText("完成");
                        rightTitle.setTextColor(getResources().getColor(R.color.color_b2ebff));
                    }
                    break;
                case 100:
                    // msg.obj must be a ChatRecentlyEntity or the cast throws; a null obj is
                    // ignored by showShareDialog.
                    showShareDialog((ChatRecentlyEntity) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_group);
        setSlidrCanBack();
        // Paired with the unregister in onDestroy; onEvent only receives events while registered.
        MyApplication.getBus().register(this);
        findViews();
        setupViews();
        // A non-empty cached list skips the network call entirely; a null or empty cache shows the
        // loading view and fetches.
        if (MyApplication.getInstance().getGroupEntityList() != null && MyApplication.getInstance().getGroupEntityList().size() > 0) {
            showGroups(MyApplication.getInstance().getGroupEntityList());
        } else {
            if (loadingView != null) {
                loadingView.showLoading();
            }
            getData();
        }
    }

    @Override
    protected void initLayout() {

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
    }

    private void setupViews() {
        setupToolbarTitle(toolbar, "选择群组");
        if (getIntent() != null) {
            // Missing extras give single choice, a chooseNum of zero, and null for chosenEntries
            // and shareEntity, all of which go straight to the adapter or the share call.
            multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
            chosenEntries = getIntent().getStringArrayListExtra("entity");
            chooseNum = getIntent().getIntExtra("chooseNum", 0);
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }
        // In single-choice mode the done button stays hidden for good, because showGroups only
        // reveals it when multiChoose is set.
        if (!multiChoose) {
            rightTitle.setVisibility(View.GONE);
        }
        adapter = new ShareGroupAdapter(this, multiChoose, messageHandler, selectedEntities, chosenEntries, chooseNum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        rightTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedEntities.size() > 0) {
                    // The launching intent is returned with the selection added under "entity";
                    // with nothing selected the click does nothing and the screen stays open.
                    setResult(RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(selectedEntities)));
                    finish();
                }
            }
        });
    }

    public void getData() {
        // Created lazily once and reused, so retries from the failure view do not build new
        // ChatApi instances.
        if (groupPresenter == null) {
            groupPresenter = new ChatApi<>();
        }
        groupPresenter.getMyAllGroups(new ApiResultCallback<MyGroupEntity>() {
            @Override
            public void onSuccess(MyGroupEntity myGroupEntities) {
                super.onSuccess(myGroupEntities);
                // Only ret 0 counts as success; any other ret is shown as a failure with a retry.
                // A successful but empty list shows the empty message and leaves the cache
                // unchanged.
                if (myGroupEntities.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (myGroupEntities.getData().getList() != null && myGroupEntities.getData().getList().size() > 0) {
                        MyApplication.getInstance().setGroupEntityList(myGroupEntities.getData().getList());
                        showGroups(myGroupEntities.getData().getList());
                    } else {
                        if (loadingView != null) {
                            loadingView.showEmpty("您尚未加入任何群");
                        }
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(myGroupEntities.getRet());
                        // Retrying calls getData again, which issues a fresh request with a new
                        // callback.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                if (loadingView != null) {
                    // Here the callback's id, not a ret code, is passed to showFailed.
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示群组列表
     */

    private void showGroups(List<MyGroupEntity.MyGroupList.MyGroupData> entity) {
        // The done button is revealed only once groups are actually shown.
        if (multiChoose) {
            rightTitle.setVisibility(View.VISIBLE);
        }
        adapter.setGroupData(entity);
    }

    private void showShareDialog(ChatRecentlyEntity chatRecentlyEntity) {
        if (chatRecentlyEntity != null) {
            // The single chosen group is wrapped in a one-element list because shareToChats takes
            // a list of chats.
            List<ChatRecentlyEntity> entries = new ArrayList<>();
            entries.add(chatRecentlyEntity);
            RedPacketSender.shareToChats(this, getSupportFragmentManager(), entries, shareEntity, false);

        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the default cancelled result for the caller.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Any ChatShareSentEvent posted on the bus closes this screen.
     */
    public void onEvent(ChatShareSentEvent event) {
        finish();
    }
}
