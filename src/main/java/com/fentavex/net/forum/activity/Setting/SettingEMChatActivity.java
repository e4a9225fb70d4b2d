/*
 * Shows chat settings: a speaker toggle backed by the chat SDK model, and a list of alert settings
 * fetched from the server into SettingEMChatAdapter. initViews calls initView, setupViews and
 * loadData in that order. initView fetches the model that setupViews reads, and setupViews creates
 * the requester and adapter that loadData uses. The firstLoad flag ties the shared loading view to
 * the first request only: until one succeeds, errors show a retry screen, and after that failures
 * leave the list as it is. A LoginEvent on the bus triggers a reload, and onDestroy unregisters.
 */
package com.fentavex.net.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.AppState;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Setting.adapter.SettingEMChatAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.easemob.EaseHXSDKModel;
import com.fentavex.net.forum.entity.my.SettingEMChatEntity;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

/**
 * <p/>
 * <p/>
 * 定义 : 环信聊天设置页
 * <p/>
 */
public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;
    @BindView(R.id.recyclerView_emchat)
    RecyclerView recyclerView;

    private UserApi<SettingEMChatEntity> pageRequester;
    private SettingEMChatAdapter adapter;
    /**
     * True until the first response with ret 0. Every use of mLoadingView checks it.
     */
    private boolean firstLoad = true;
    /**
     * Set false in onBefore and back to true in onAfter of each request.
     */
    private boolean loading = true;

    /**
     * Sent with every getAlertSetList request.
     */
    private String localClassName;

    private EaseHXSDKModel easeModel;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        ButterKnife.bind(this);

        // The bus registration lets onEvent(LoginEvent) reload the list.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initView();
        setupViews();
        loadData();
    }

    @Override
    protected void initLayout() {
    }

    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        localClassName = getLocalClassName();
        easeModel = AppState.getInstance().getHXSDKModel();

        initListener();
    }

    private void initListener() {
        rl_finish.setOnClickListener(this);
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                // Sets the button's own state and persists the choice in the SDK model, which
                // setupViews reads on the next visit.
                if (on) {
                    setting_easemob_msg_speaker_togglebutton.setToggleOn();
                    AppState.getInstance().getHXSDKModel().setSpeakerOn(true);
                } else {
                    setting_easemob_msg_speaker_togglebutton.setToggleOff();
                    AppState.getInstance().getHXSDKModel().setSpeakerOn(false);
                }
            }
        });
    }

    private void setupViews() {
        // The initial toggle state comes from the SDK model, not from the server response.
        if (easeModel.isSpeakerOn()) {
            setting_easemob_msg_speaker_togglebutton.setToggleOn();
        } else {
            setting_easemob_msg_speaker_togglebutton.setToggleOff();
        }


        pageRequester = new UserApi<>();
        adapter = new SettingEMChatAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // 拉取设置数据
        pageRequester.getAlertSetList(localClassName, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                SettingEMChatEntity entity = (SettingEMChatEntity) response;
                handleResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = false;
                // Only the first load shows the full loading view. Later reloads, such as after a
                // LoginEvent, run without it.
                if (firstLoad) {
                    mLoadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int message) {
                // Once the first load has succeeded, request errors are ignored and the current
                // list stays. The retry click calls loadData again with firstLoad still true.
                if (firstLoad) {
                    mLoadingView.showFailed(message);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            // Calls the base onSuccess with the entity before handling it.
            public void handleResult(SettingEMChatEntity entity) {
                super.onSuccess(entity);
                handleEntity(entity);
            }
        });
    }

    private void handleEntity(SettingEMChatEntity entity) {
        // A nonzero ret counts as a failure. On the first load its code goes to showFailed; on
        // later loads the method returns without touching the list.
        if (entity.getRet() != 0) {
            if (firstLoad) {
                mLoadingView.showFailed(entity.getRet());
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
            return;
        } else if (firstLoad) {
            mLoadingView.dismissLoadingView();
            firstLoad = false;
        }

        // Null or empty data leaves the adapter as it is. Every successful load with data passes
        // it to addData on a fresh adapter, so the list is replaced.
        if (entity.getData() != null && entity.getData().size() != 0) {
            adapter = new SettingEMChatAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.addData(entity.getData());
        }
    }

    /**
     * Delivered through the app bus registered in initViews.
     */
    public void onEvent(LoginEvent event) {
        loadData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_finish) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
