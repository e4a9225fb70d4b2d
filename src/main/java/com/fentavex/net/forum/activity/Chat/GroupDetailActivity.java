/*
 * Shows and manages the settings screen of one chat group, identified by the "eid" intent extra.
 * On start it registers with the application bus and fetches group details through ChatApi. It
 * then fills in the name, avatar, notice, description, member grid and toggles; a swipe refresh or
 * a tap on the failed state fetches again. The loaded groupData is shared state that most click
 * handlers and bus events read and patch. Push blocking runs through the Hyphenate push manager on
 * a background thread, while search visibility, quitting and dissolving go through ChatApi. Bus
 * events keep the notice, member count and edit button current until onDestroy unregisters.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.GroupMemberAdapter;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.chat.GroupDetailEntity;
import com.fentavex.net.forum.event.GroupMembersAddedEvent;
import com.fentavex.net.forum.event.GroupMembersRemovedEvent;
import com.fentavex.net.forum.event.GroupRemovedEvent;
import com.fentavex.net.forum.event.group.GroupUpdateResult;
import com.fentavex.net.forum.model.item.GroupAnnouncementEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.fentavex.net.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 群组详情页
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = GroupDetailActivity.class.getSimpleName();
    /**
     * Read from the "eid" extra in initViews; when it is still null there, the activity finishes
     * before any view is looked up.
     */
    private String groupId = null;
    private String nickname = null;
    private TextView groupNameView, noticeView, noticeEmptyView, descriptionView, descriptionEmptyView, clearConversationView, editButton;

    private ToggleButton blockToggle, canSearchToggle;

    private SimpleDraweeView avatarView;

    private LinearLayout announcementEmptyLayout,qrLayout,canSearchLayout,reportLayout;
    private RelativeLayout noticeLayout;

    private Toolbar toolbar;
    private RecyclerView memberRecycler;
    private GroupMemberAdapter memberAdapter;

    private Button exitButton;
    // 查看更多群成员按钮
    private FrameLayout moreMembersLayout;

    // 清空聊天记录确认框
    private ConfirmDialog clearDialog;

    private TitledConfirmDialog exitDialog;

    private ProgressDialog progressDialog;

    /**
     * Created lazily on the first load and reused by every refresh and retry.
     */
    private ChatApi<GroupDetailEntity> groupApi;
    /**
     * Shared by setCanSearch, dissolveGroup and quitGroup; whichever runs first creates it.
     */
    private ChatApi<BaseResultEntity> actionApi;
    /**
     * Null until the first successful load, and replaced on each later one. Most click handlers
     * and all bus events dereference it, and the member events update its num in place.
     */
    private GroupDetailEntity.GroupDetailData groupData;
    private SwipeRefreshLayout refreshLayout;
    private ImageView noticeArrow;
    /**
     * Left empty because initViews calls setContentView itself.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle paramBundle) {
        // The layout must be set before findViews runs, otherwise every findViewById call there
        // returns null.
        setContentView(R.layout.activity_chat_room_detail);
        setSlidrCanBack();
        // Registered before the groupId check, so even an activity that finishes at once is
        // registered. onDestroy undoes this.
        MyApplication.getBus().register(GroupDetailActivity.this);
        if(getIntent()!=null){
            try{
                groupId = getIntent().getStringExtra("eid");
                nickname = getIntent().getStringExtra("nickname");
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Returning here skips findViews, setupViews and the network load, so no view fields are
        // touched for an activity without a group.
        if (groupId == null) {
            finish();
            return;
        }
        findViews();
        setupViews();
        // The head-image cache eviction and the Hyphenate server fetch run on a one-off single
        // thread, because getGroupFromServer blocks on the network and must stay off the UI
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(GroupDetailActivity.this.getIntent()!=null){
                    String headUrl = getIntent().getStringExtra("headimg");
                    // Evicting the avatar URL from Fresco's memory and disk caches makes the next
                    // load of that URL fetch it again instead of showing a stored copy.
                    if(!TextUtils.isEmpty(headUrl)){
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        Uri uri = Uri.parse(headUrl);
                        // 清除群头像的缓存
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                        LogUtil.d(TAG,"清除群头像缓存");
                    }
                }
                try{
                    // The fetched group is used only for the log line below. A HyphenateException
                    // is logged and swallowed, so this step never affects the screen.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    LogUtil.info(TAG,"环信群组名称：" + group.getGroupName() + ",人数：" + group.getMemberCount());

                }catch (HyphenateException e){
                    e.printStackTrace();
                    LogUtil.d(TAG,""+e.getMessage());
                }
            }
        });
        // shutdown does not cancel the queued task; it lets the task finish and then releases the
        // thread.
        executor.shutdown();

        // Starts the ChatApi request that fills the screen; setupViews has already shown the
        // loading view.
        loadGroupDetail();

    }

    private void setupViews() {
        // The loading view stays up until a successful load dismisses it or a failure replaces it
        // with the retry state.
        loadingView.showLoading();
        setupToolbarTitle(toolbar, "群组设置");
        // Members are laid out five per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        memberRecycler.setLayoutManager(layoutManager);
        memberAdapter = new GroupMemberAdapter(this);
        memberRecycler.setAdapter(memberAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);


        clearConversationView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        moreMembersLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        announcementEmptyLayout.setOnClickListener(this);
        qrLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        // The listener first moves the toggle to the new state, then starts the push change. On
        // failure, setMessageBlocked moves the toggle back on the UI thread.
        blockToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                if (on) {
                    blockToggle.toggleOn();
                } else {
                    blockToggle.toggleOff();
                }
                setMessageBlocked(on);
            }
        });

        // Same pattern as the block toggle: show the new state at once, and let setCanSearch
        // restore the old one if the server rejects it.
        canSearchToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override

            public void onToggleChanged(boolean on) {

                if (on) {

                    canSearchToggle.toggleOn();

                } else {

                    canSearchToggle.toggleOff();

                }

                setCanSearch(on);

            }

        });

        // The initial block state comes from ChatNotifier's local no-push list, not from the
        // server load, so it shows before group details arrive.
        if (ChatNotifier.getInstance().isNoPushGroup(groupId)) {
            blockToggle.setToggleOn(false);
        } else {
            blockToggle.setToggleOff(false);
        }
        // Hidden until a load reports that editing is allowed (see updateEditButton).
        editButton.setVisibility(View.GONE);

        // A pull-to-refresh reruns the same load. Both of its callbacks stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroupDetail();
            }
        });
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        noticeEmptyView = (TextView) findViewById(R.id.tv_notice_empty);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        descriptionEmptyView = (TextView) findViewById(R.id.tv_description_empty);
        blockToggle = (ToggleButton) findViewById(R.id.btn_msg_blocked);

        clearConversationView = (TextView) findViewById(R.id.tv_clear_conversion);
        exitButton = (Button) findViewById(R.id.btn_exit_group);
        memberRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_group_notice);
        moreMembersLayout = (FrameLayout) findViewById(R.id.fl_member_more);
        editButton = (TextView) findViewById(R.id.btn_edit);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        announcementEmptyLayout = (LinearLayout) findViewById(R.id.ll_announcement_empty);
        canSearchToggle = (ToggleButton) findViewById(R.id.btn_can_search);
        qrLayout = (LinearLayout) findViewById(R.id.ll_group_qr);
        noticeArrow = (ImageView) findViewById(R.id.iv_notice_empty_arrow);
        canSearchLayout = (LinearLayout) findViewById(R.id.ll_can_search);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        reportLayout = (LinearLayout) findViewById(R.id.ll_report);
    }

    /**
     * 获取群组信息
     */
    private void loadGroupDetail() {
        // The instance survives across calls, so refreshes and retries reuse one API object.
        if (groupApi == null) {
            groupApi = new ChatApi<GroupDetailEntity>();
        }
        groupApi.getGroupInfo(groupId, new ApiResultCallback<GroupDetailEntity>() {
            @Override
            public void onSuccess(GroupDetailEntity entity) {
                super.onSuccess(entity);
                // Stops the pull-to-refresh spinner whether or not the response holds usable data.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A ret of 0 together with a non-null data block counts as success. Any other ret
                // falls through to the failed state below, which shows that ret as its code.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    GroupDetailEntity.GroupDetailData data = entity.getData();
                    groupData = entity.getData();
                    // A can_search value of exactly 1 means searchable. Any other value turns the
                    // toggle off.
                    if (data.getCan_search() == 1) {
                        canSearchToggle.setToggleOn(false);
                    } else {
                        canSearchToggle.setToggleOff(false);
                    }
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }
                    ImageLoader.loadImage(avatarView, Uri.parse(data.getCover()));
                    groupNameView.setText(data.getName());
                    showNotice(data.getNotice());
                    showDescription(data.getDesc());
                    // The second argument marks the group as full. For example, num 50 with
                    // max_num 50 gives true, and num 49 gives false.
                    memberAdapter.setData(data.getUsers(),
                            data.getNum() >= data.getMax_num(), data.getIs_admin(), data.getGid());
                    // Must run before the admin branch: for non-admins that branch hides the edit
                    // button again, even when is_edit allowed it.
                    updateEditButton(data.getIs_edit());

                    // An is_admin of exactly 1 selects the dissolve label. onClick later compares
                    // the button text with this exact label to choose between dissolving and
                    // quitting, so the two strings must stay identical.
                    if (data.getIs_admin() == 1) {
                        exitButton.setText("解散群聊");
                        noticeArrow.setVisibility(View.VISIBLE);
                        noticeEmptyView.setVisibility(View.VISIBLE);
                        canSearchLayout.setVisibility(View.VISIBLE);
                        // Only admins can click the empty-announcement placeholder to start
                        // writing a notice.
                        announcementEmptyLayout.setEnabled(true);
                    } else {
                        exitButton.setText("删除并退出");
                        noticeArrow.setVisibility(View.GONE);
                        noticeEmptyView.setVisibility(View.GONE);
                        canSearchLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        announcementEmptyLayout.setEnabled(false);
                    }
                    // The "more members" entry appears from 10 members up. For example, num 9
                    // hides it and num 10 shows it.
                    if (data.getNum() < 10) {
                        moreMembersLayout.setVisibility(View.GONE);
                    } else {
                        moreMembersLayout.setVisibility(View.VISIBLE);
                    }

                } else if (loadingView != null) {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupDetail();
                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e, int hashCode) {
                super.onError(request, e, hashCode);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailed(hashCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupDetail();
                        }
                    });
                }
            }
        });
    }

    /**
     * Status 1 shows an enabled "edit" label and status 2 a greyed, disabled "under review" label.
     * Any other value hides the button. onEvent(GroupUpdateResult) passes 2 after an edit is
     * submitted.
     */
    private void updateEditButton(int status) {
        if (status == 1) {
            editButton.setText("编辑");
            editButton.setVisibility(View.VISIBLE);
            editButton.setTextColor(getResources().getColor(R.color.color_666666));
            editButton.setEnabled(true);
        } else if (status == 2) {
            editButton.setText("审核中");
            editButton.setVisibility(View.VISIBLE);
            editButton.setTextColor(getResources().getColor(R.color.color_cccccc));
            editButton.setEnabled(false);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no notice. Then the notice row is hidden and
     * the empty placeholder shown, which also decides which entry the user can tap.
     */
    private void showNotice(String str) {
        if (!TextUtils.isEmpty(str)) {
            noticeLayout.setVisibility(View.VISIBLE);
            announcementEmptyLayout.setVisibility(View.GONE);
            noticeView.setText(str);
        } else {
            noticeView.setText("");
            noticeLayout.setVisibility(View.GONE);
            announcementEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showNotice: a null or empty description swaps in the placeholder text view.
     */
    private void showDescription(String str) {
        if (!TextUtils.isEmpty(str)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionEmptyView.setVisibility(View.GONE);
            descriptionView.setText(str);
        } else {
            descriptionView.setText("");
            descriptionView.setVisibility(View.GONE);
            descriptionEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 群组点击
     */
    @Override

    public void onClick(final View v) {

        // Each case except the edit button dereferences groupData, so these views are meant to be
        // tapped only after a successful load.
        switch (v.getId()) {

            case R.id.btn_edit:

                // 进入群信息编辑界面

                if (groupData == null) {
                    return;
                }
                // The tempGroupAvatar preference is reset to an empty string each time the edit
                // screen is opened from here.
                PreferenceUtil.getInstance().putString("tempGroupAvatar","");
                Intent intent = new Intent(this,GroupEditInfoActivity.class);
                intent.putExtra("groupId",groupData.getGid());
                intent.putExtra("groupImage",groupData.getCover());
                intent.putExtra("groupName",groupData.getName());
                intent.putExtra("groupDescription",groupData.getDesc());
                startActivity(intent);
                break;

            case R.id.btn_exit_group:
                // 退出或者删除群聊
                if (exitDialog == null) {
                    // The dialog is created once and reused. Its button listeners are set again on
                    // every show.
                    exitDialog = new TitledConfirmDialog(context);
                }
                // The exit button's text set by the admin branch of the load decides which wording
                // the dialog uses.
                if ("解散群聊".equals(exitButton.getText().toString())) {
                    exitDialog.show("解散群聊","一旦解散，群组会被删除，所有的成员都会被踢出","确认解散","取消");
                } else {
                    exitDialog.show("退出群聊", "退出后，不会再接收到此群的消息","确定","取消");
                }
                exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        // The progress dialog is created here, before dissolveGroup or quitGroup
                        // is called. Both call progressDialog.show() directly and depend on this.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                        }
                        // The label is checked again at confirm time, once to set the progress
                        // message and once to choose the server call.
                        if ("解散群聊".equals(exitButton.getText().toString())) {
                            progressDialog.setMessage(getString(R.string.chatting_is_dissolution));
                        } else {
                            progressDialog.setMessage(getString(R.string.is_quit_the_group_chat));
                        }
                        if ("解散群聊".equals(exitButton.getText().toString())) {
                            dissolveGroup();
                        } else {
                            quitGroup();
                        }
                    }
                });
                exitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
                break;
            case R.id.fl_member_more:
                // A gid of 0 is treated as not loaded, so the full member list does not open.
                if (groupData!=null && groupData.getGid()!=0){
                    // 查看全部群成员
                    Intent i = new Intent(this, GroupMembersActivity.class);
                    i.putExtra("groupId",groupData.getGid());
                    i.putExtra("is_admin",groupData.getIs_admin());
                    i.putExtra("groupNum",groupData.getNum());
                    i.putExtra("groupMaxNum",groupData.getMax_num());
                    startActivity(i);
                }

                break;
            // The empty placeholder and the notice row share one handler. An empty notice opens
            // the editor with a blank announcement; otherwise the viewer opens with the text and
            // its notice_at stamp.
            case R.id.ll_announcement_empty:
            case R.id.rl_group_notice:
                // 查看或编辑群公告
                if (TextUtils.isEmpty(groupData.getNotice())){
                    Intent intent1 = new Intent(this, GroupAnnouncementEditActivity.class);
                    intent1.putExtra("is_admin",groupData.getIs_admin());
                    intent1.putExtra("announcement","");
                    intent1.putExtra("groupId",groupData.getGid());
                    startActivity(intent1);
                }else {
                    Intent noticeIntent = new Intent(this,GroupAnnouncementActivity.class);
                    noticeIntent.putExtra("is_admin",groupData.getIs_admin());
                    noticeIntent.putExtra("announcement",groupData.getNotice());
                    noticeIntent.putExtra("noticeAt",groupData.getNotice_at());
                    noticeIntent.putExtra("groupId",groupData.getGid());
                    startActivity(noticeIntent);
                }
                break;
            case R.id.ll_group_qr:
                Intent qrIntent = new Intent(this, GroupQrCodeActivity.class);
                qrIntent.putExtra("qrcode_url",groupData.getQr_url());
                qrIntent.putExtra("group_name",groupData.getName());
                qrIntent.putExtra("group_desc",groupData.getDesc());
                qrIntent.putExtra("group_avatar",groupData.getCover());
                startActivity(qrIntent);
                break;
            // Opens the report screen with the group's gid as belong_id; the other extras are
            // fixed values.
            case R.id.ll_report:
                Intent reportIntent = new Intent(context,ReportActivity.class);
                reportIntent.putExtra("user_id",0);
                reportIntent.putExtra("belong_type",4);
                reportIntent.putExtra("type",0);
                reportIntent.putExtra("belong_id",groupData.getGid());
                startActivity(reportIntent);
                break;
            // Wraps the cover URL in a one-item photo list and opens the viewer at index 0.
            case R.id.simpleDraweeView:
                List<AttachesEntity> photos = new ArrayList<>();
                AttachesEntity attachesEntity = new AttachesEntity();
                attachesEntity.setBig_url(groupData.getCover());
                photos.add(attachesEntity);
                Intent intent1 = new Intent(this,PhotoSeeAndSaveActivity.class);
                intent1.putExtra("photo_list", (Serializable) photos);
                intent1.putExtra("position",0);
                startActivity(intent1);
                break;
            // Clearing only removes local messages (see clearConversation); the confirmation toast
            // follows right after.
            case R.id.tv_clear_conversion:
                // 清空聊天记录
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(context);
                }
                clearDialog.show("确定要清空聊天记录？","确定","取消");
                clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();

                        clearConversation();
                        Toast.makeText(context,"清除成功！",Toast.LENGTH_SHORT).show();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 屏蔽群消息
     *
     * @param isChecked
     */
    private void setMessageBlocked(final boolean isChecked) {
        // Both branches do the same work on a new single-thread executor. They differ only in the
        // flag passed to updatePushServiceForGroup and in how a failure reverts the toggle.
        com.hyphenate.util.EMLog.d(TAG, "change to unblock group msg");
        // An unchecked toggle means unblock. The update sends false for this group, then reloads
        // ChatNotifier's no-push list from the push manager so the local check in setupViews
        // matches.
        if (!isChecked) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        List<String> pushValues = new ArrayList<String>();
                        pushValues.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(pushValues, false);
                        ChatNotifier.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Toggle views can only be changed on the UI thread, so a failure turns
                        // the block toggle back on from there and shows a retry hint.
                        runOnUiThread(new Runnable() {
                            public void run() {

                                blockToggle.toggleOn();
                                Toast.makeText(getApplicationContext(), "解除群屏蔽失败，请检查网络或稍后重试", 1).show();
                            }
                        });
                    }
                }
            });
            executor.shutdown();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        List<String> pushValues = new ArrayList<String>();
                        pushValues.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(pushValues, true);
                        ChatNotifier.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {

                                blockToggle.toggleOff();
                                Toast.makeText(getApplicationContext(), "群屏蔽失败，请检查网络或稍后重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            executor.shutdown();
        }
    }

    /**
     * 是否允许群被搜索
     *
     * @param can
     */
    private void setCanSearch(final boolean can) {
        // Reads groupData's gid, so this assumes a successful load. The toggle can only be changed
        // by the user once the screen is shown.
        if (actionApi == null) {
            actionApi = new ChatApi<BaseResultEntity>();
        }
        // The boolean is sent as 1 or 0. A non-zero ret or a network error flips the toggle back
        // to !can; for example, a failed attempt to enable search leaves it off.
        actionApi.setGroupPrivacy(groupData.getGid(), can ? 1 : 0, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                if (resultEntity.getRet() != 0) {
                    canSearchToggle.setToggle(!can);
                }
            }

            @Override
            public void onError(Request request, Exception e, int hashCode) {
                super.onError(request, e, hashCode);
                canSearchToggle.setToggle(!can);
            }
        });
    }


    /**
     * 清空群聊天记录
     */
    private void clearConversation() {
        // When no local conversation exists for this group the lookup gives null, and nothing is
        // cleared.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat);
        if (conversation != null) {
            // 清空此群组的聊天记录
            conversation.clearAllMessages();
        }
    }

    /**
     * 点击解散群组
     */
    private void dissolveGroup() {
        // Expects progressDialog to have been created by the exit confirm handler. The first
        // argument is the group's gid and the second a fixed value.
        progressDialog.show();
        if (actionApi == null) {
            actionApi =new ChatApi<BaseResultEntity>();
        }
        // The progress dialog is dismissed in both callbacks. Only a ret of 0 posts the removal,
        // clears local history and closes the screen; any other ret leaves the user on this
        // screen.
        actionApi.closeGroup(groupData.getGid(), 2, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (resultEntity.getRet() == 0){
                    // GroupRemovedEvent is posted before finish so other bus subscribers can drop
                    // this group. RESULT_OK tells the caller that the group is gone.
                    MyApplication.getBus().post(new GroupRemovedEvent(groupData.getGid()));
                    clearConversation();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int hashCode) {
                super.onError(request, e, hashCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * 点击退出群组按钮
     */
    private void quitGroup() {
        // Same flow as dissolveGroup, but through quitGroup and with a different toast. It has the
        // same need for an existing progressDialog.
        progressDialog.show();
        if (actionApi == null) {
            actionApi =new ChatApi<BaseResultEntity>();
        }
        actionApi.quitGroup(groupData.getGid(), new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (resultEntity.getRet() == 0){
                    // On a successful quit, the same steps as a dissolve follow: broadcast the
                    // removal, wipe local messages, report RESULT_OK and finish.
                    MyApplication.getBus().post(new GroupRemovedEvent(groupData.getGid()));
                    clearConversation();
                    Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int hashCode) {
                super.onError(request, e, hashCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Refreshes the notice text and builds a local notice_at stamp from the current user name and
     * time. The next tap on the notice then opens the viewer with the edited text, without a
     * reload.
     */
    public void onEvent(GroupAnnouncementEvent item) {
        if (item != null) {
            String notice = item.getNotice();
            showNotice(notice);
            groupData.setNotice(notice);
            groupData.setNotice_at(UserManager.getInstance().getUserName()+" 编辑于"+ DateUtil.getCurrentTime());
        }
    }

    /**
     * Only events whose group id equals the loaded gid are applied. num grows by the number of
     * contacts; for example, 48 plus 2 with max_num 50 gives 50, so the grid is marked full.
     */
    public void onEvent(GroupMembersAddedEvent group) {
        // Only events for this group are applied.
        if (group != null && groupData.getGid()==group.getGroupId()) {
            if (group.getContacts() != null && group.getContacts().size()>0){
                groupData.setNum(groupData.getNum()+group.getContacts().size());
                memberAdapter.addMembers(group.getContacts(),groupData.getNum()>=groupData.getMax_num());
            }

        }
    }

    /**
     * Also matched on gid. The adapter drops the removed contacts first; then num shrinks, for
     * example 50 minus 3 gives 47 of 50, which clears the full flag.
     */
    public void onEvent(GroupMembersRemovedEvent groupMembersRemovedEvent){
        if (groupMembersRemovedEvent!=null && groupData.getGid()==groupMembersRemovedEvent.getGroupId()){
            if (groupMembersRemovedEvent.getContacts() != null && groupMembersRemovedEvent.getContacts().size()>0){
                memberAdapter.removeMembers(groupMembersRemovedEvent.getContacts());
                // The count shrinks by the number of removed members and the full flag is
                // recomputed, mirroring the add event.
                groupData.setNum(groupData.getNum()-groupMembersRemovedEvent.getContacts().size());
                // No contacts are passed here; the call only hands the adapter the recomputed full
                // flag.
                memberAdapter.addMembers(null, groupData.getNum()>=groupData.getMax_num());
            }
        }
    }

    /**
     * Only successful submissions are handled. The dialog says the changes await review, and the
     * edit button moves to the disabled review state (status 2) until a later load reports
     * otherwise.
     */
    public void onEvent(GroupUpdateResult flaggedTitle) {
        if (flaggedTitle.isSuccess()) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.show("你修改的群资料已提交审核，修改的内容会在审核通过后更新显示","知道了");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            updateEditButton(2);
        }
    }


    /**
     * Routes a view's tap to onBackPressed, which simply finishes.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so bus events stop reaching this activity once
        // it is destroyed.
        MyApplication.getBus().unregister(GroupDetailActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, so no result is set on this path; only a successful quit or dissolve
        // reports RESULT_OK.
        finish();
    }
}
