/*
 * Runs a one-to-one or group chat screen on top of the EMClient chat SDK. initViews reads the
 * target id, name, avatar and chat type, either from a VIEW intent's URI query or from the intent
 * extras. If the user is logged in it goes through startChat and initChat, which build the
 * toolbar, the input bar, the local conversation and the MessageAdapter. A server lookup
 * (loadPermissions for single chats, loadGroupInfo for groups) then fills isForbidden,
 * targetRelation, myRelation, canSend and canSendMedia, which the input controls and the media
 * send paths consult before anything goes out. Outgoing messages pass through MessageSender with
 * the shared sendCallback and are followed by an adapter refresh to the newest item; SDK listener
 * callbacks and event-bus events refresh or scroll the list. The SDK listener lives between
 * onResume and onStop, the bus registration between initViews and onDestroy, and voice capture
 * runs through VoiceTouchListener, a 60-second countdown and sendVoiceMessage.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.VoiceRecorder;
import com.fentavex.net.forum.AppState;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ExpressionAdapter;
import com.fentavex.net.forum.activity.Chat.adapter.ExpressionPagerAdapter;
import com.fentavex.net.forum.activity.Chat.adapter.MessageAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.redpacket.SendRedPacketActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.easemob.utils.MessageSender;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.chat.Chat_BadManEntity;
import com.fentavex.net.forum.entity.chat.Chat_PermissionsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.event.GroupMembersAddedEvent;
import com.fentavex.net.forum.event.GroupMembersRemovedEvent;
import com.fentavex.net.forum.event.ConversationRefreshEvent;
import com.fentavex.net.forum.event.GroupRemovedEvent;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.payload.BakNameChangedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.BlackListSync;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.SmileUtils;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.AtMention;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.KeyBoardChangeLinearLayout;
import com.fentavex.net.forum.wedgit.NoScrollGridView;
import com.fentavex.net.forum.wedgit.PasteEditText;
import com.fentavex.net.forum.wedgit.ToastUtil;
import com.fentavex.net.forum.wedgit.TwoButtonDialog;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listener roles. Pull-to-refresh loads older history, onClick dispatches the
 * input-bar buttons, the EMMessageListener methods react to SDK message events, and
 * BaseSettingListener receives the outcome of the app-wide settings load.
 */
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EMMessageListener, SettingManager.BaseSettingListener {
    /**
     * The view fields below are filled by ButterKnife.bind in initViews, so they are null until
     * that call has run; nothing that touches them may run earlier.
     */
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.iv_horn)
    ImageView iv_horn;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_bak_name)
    TextView tv_bak_name;

    @BindView(R.id.tv_group_number)
    TextView tv_group_number;
    @BindView(R.id.btn_more_detail)
    ImageView btn_more_detail;
    @BindView(R.id.imv_finish)
    ImageView imv_finish;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.tv_followed)
    TextView tv_followed;
    @BindView(R.id.tv_no_follow)
    TextView tv_no_follow;
    @BindView(R.id.ll_black)
    LinearLayout ll_black;
    @BindView(R.id.tv_blacked)
    TextView tv_blacked;
    @BindView(R.id.tv_no_black)
    TextView tv_no_black;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    /**
     * Reports soft-keyboard show and hide through the listener set in initToolbar; on show, the
     * list jumps to its last item.
     */
    @BindView(R.id.ll_keyboard)
    KeyBoardChangeLinearLayout ll_keyboard;
    /**
     * Overlay shown only while a voice recording is in progress; hidden again on release, on
     * cancel, on timeout and in onPause.
     */
    @BindView(R.id.recordingContainer)
    RelativeLayout recordingContainer;
    /**
     * Shows either a level frame from recordAnimDrawables (set by micHandler) or the cancel icon
     * while the finger is above the press-to-speak button.
     */
    @BindView(R.id.micImage)
    ImageView micImage;
    @BindView(R.id.recording_hint)
    TextView recordingHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.edittext_layout)
    RelativeLayout edittext_layout;
    @BindView(R.id.btn_set_mode_voice)
    Button buttonSetModeVoice;
    @BindView(R.id.btn_set_mode_keyboard)
    Button buttonSetModeKeyboard;
    @BindView(R.id.et_sendmessage)
    PasteEditText mEditTextContent;
    @BindView(R.id.btn_press_to_speak)
    LinearLayout buttonPressToSpeak;
    @BindView(R.id.iv_emoticons_normal)
    ImageView iv_emoticons_normal;
    @BindView(R.id.iv_emoticons_checked)
    ImageView iv_emoticons_checked;
    @BindView(R.id.btn_container)
    LinearLayout btnContainer;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.btn_send)
    Button buttonSend;
    @BindView(R.id.btn_location)
    ImageView locationImgview;
    @BindView(R.id.emojicons)
    ViewPager expressionViewpager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.emoji_icon_container)
    LinearLayout emojiIconContainer;
    /**
     * Bottom panel that is made visible together with one of btnContainer or emojiIconContainer;
     * toggleMore, onClick and onBackPressed switch between these states.
     */
    @BindView(R.id.more)
    LinearLayout more;
    /**
     * Shows the remaining seconds of a recording during its last ten seconds, in place of
     * micImage.
     */
    @BindView(R.id.tv_record_text)
    TextView  tv_record_text;
    @BindView(R.id.container_redpacket)
    LinearLayout containerRedPacket;
    @BindView(R.id.container_gift)
    LinearLayout containerGift;
    /**
     * Unread banner for group chats, shown when more than 10 messages were unread on entry; its
     * click handler in bindListeners pages back toward the first unread message.
     */
    @BindView(R.id.ll_unread_msg)
    LinearLayout llUnreadMsg;
    @BindView(R.id.tv_unread_msg)
    TextView tvUnreadMsg;
    @BindView(R.id.fl_close_unread_msg)
    FrameLayout flCloseUnreadMsg;
    @BindView(R.id.iv_red_circle)
    ImageView ivRedCircle;
    @BindView(R.id.btn_video_call)
    ImageView videoCallBtn;
    @BindView(R.id.btn_voice_call)
    ImageView voiceCallBtn;
    @BindView(R.id.container_video_call)
    LinearLayout container_video_call;
    @BindView(R.id.container_voice_call)
    LinearLayout container_voice_call;
    /**
     * Label of the press-to-speak button, switched among its idle, release-to-send and
     * release-to-cancel texts by VoiceTouchListener and the countdown.
     */
    @BindView(R.id.tv_voice_press)
    TextView tv_voice_press;

    /**
     * Extra keys read in initViews for the target's name, avatar and id; the call screens are
     * launched with the same literal key strings.
     */
    public static final String USERNAME = "nickname";
    public static final String ToHeadImageName = "headimagename";
    public static final String UID = "uid";
    // 聊天类型
    public static final String EXTRA_CHAT_TYPE = "chatType";

    /**
     * 聊天类型 单聊
     */
    public static final int CHATTYPE_SINGLE = 1;

    /**
     * 聊天类型 群组聊天
     */
    public static final int CHATTYPE_GROUP = 2;

    /**
     * 聊天类型 聊天室聊天
     */
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Copied from the "is_join" extra only when the screen was opened with isFromPaiFriend; a
     * value of 1 also makes initViews read age, distance and height, and all of them are passed to
     * sendEncounterTextMessage.
     */
    private int isJoin;

    /**
     * Prefix that marks clipboard text as an image path; the paste branch of onActivityResult
     * strips it and sends the rest as a picture.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    private static final String TAG = "ChatActivity";


    /**
     * Conversation id for both chat types: the peer's id in single chat, and the group id the SDK
     * and server use in group chat (groupId holds the separate numeric id).
     */
    private String targetUid = "";
    private String targetNickname = "";
    private String targetAvatar = "";

    /**
     * Set from the permission lookup when ignore_notice is not 0, and passed to each MessageSender
     * call in this class.
     */
    private boolean ignoreNotice = false;

    /**
     * When true, initViews schedules the encounter greeting through chatHandler one second later.
     */
    private boolean fromPaiFriend = false;
    private String peerAge;
    private String peerDistance;
    private String peerHeight;

    /**
     * Decides most branching here: single chats load permissions and show follow, gift and call
     * controls, while group and chat-room types hide them and load group info.
     */
    private int chatType = CHATTYPE_SINGLE;
    private File cameraFile;
    private LinearLayoutManager layoutManager;

    /**
     * Nine frames indexed 0 to 8 by micHandler; set in initInputViews and dropped in onDestroy.
     */
    private Drawable[] recordAnimDrawables;

    // 为true时不根据音量切换录音图片
    private boolean micAnimationPaused = true;

    private List<String> expressionNames;
    /**
     * Passed to the VoiceRecorder in initInputViews and fed with its level messages; msg.what
     * picks the frame, and the frame is only changed while micAnimationPaused is false.
     */
    private Handler micHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 切换msg切换图片
            if (!micAnimationPaused) {
                int msgInt = msg.what;
                // Clamps the level so the index stays inside the nine frames; for example, what =
                // 12 shows frame 8 and what = 3 shows frame 3.
                if (msgInt >= 8) msgInt = 8;
                micImage.setImageDrawable(recordAnimDrawables[msgInt]);
            }
        }
    };
    private boolean loadingMore;
    /**
     * Cleared once a history load returns fewer than pageSize messages or none; after that,
     * pull-to-refresh only shows the no-more-messages toast.
     */
    private boolean hasMoreMessages = true;
    /**
     * Page size for history: loadConversation tops the in-memory list up to it, and
     * loadMoreMessages fetches this many older messages at a time.
     */
    private final int pageSize = 20;

    /**
     * Created in initInputViews with micHandler; started on press-down, stopped by
     * sendVoiceMessage, and discarded on cancel or in onPause.
     */
    private VoiceRecorder voiceRecorder;
    private ClipboardManager clipboardManager;
    /**
     * Partial wake lock created in bindListeners; it is acquired on press-down to record and
     * released on release, on cancel, on a failed start and in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private InputMethodManager inputMethodManager;

    /**
     * Null until loadConversation runs from bindListeners, which is why onResume and onDestroy
     * check it before use.
     */
    private EMConversation conversation;
    // 显示消息的recyclerview adapter
    private MessageAdapter messageAdapter;
    /**
     * Numeric group id from getGroupIsForbid; it stays 0 until that call succeeds, which also
     * keeps the '@' member picker from opening and makes member and removal events match only
     * after the load.
     */
    private int groupId;
    /**
     * Member count shown in the title; set from the group lookup and adjusted by member added and
     * removed events.
     */
    private int groupMemberCount;


    // 判断是否当前用户被禁言
    private int isForbidden;
    // 封禁原因,默认为您已被禁言，请联系客服处理……
    private String forbidReason;
    /**
     * Created on first use in setBlacklist and reused afterwards; relationRequest below follows
     * the same pattern in setFollow.
     */
    private ChatApi<Chat_BadManEntity> blacklistRequest;
    private UserApi<SimpleReplyEntity> relationRequest;

    //单聊倒计时设置语音录音
    private CountDownTimer recordCountDown;
    //录音是否超时
    private boolean recordTimeout;
    /**
     * Dialogs are created once and reused; their button listeners are set again each time they are
     * shown, so they always act on the current targetUid.
     */
    private ConfirmDialog blacklistConfirmDialog;
    private TwoButtonDialog blacklistDialog;
    /**
     * Relation values as used in this file: targetRelation == 2 blocks sending with the privacy
     * message, and only targetRelation == 1 allows voice and video calls.
     */
    private int targetRelation = 0;
    /**
     * myRelation == 2 means the peer is in the user's blacklist and blocks sending; it is set by
     * the permission lookup and by the blacklist, follow and chat-detail results.
     */
    private int myRelation = 0;

    /**
     * In group chats, the unread count captured before the conversation is marked read; afterwards
     * it is the number of unread messages not yet loaded into the list.
     */
    private int unreadCount;
    /**
     * True when the unread messages go beyond the first loaded page, so a banner click must load
     * older history instead of just seeking.
     */
    private boolean hasUnreadBeyondPage;

    /**
     * Created on demand and set back to null right after showing, so each gift click builds a
     * fresh dialog.
     */
    private GiftDialog giftDialog;
    /**
     * True only for a VIEW launch that made this activity the task root; the close button and back
     * then call exitToMain instead of finish.
     */
    private boolean fromExternalLink = false;
    /**
     * Holds a weak reference to the activity; it is also handed to MessageAdapter.
     */
    private ChatHandler chatHandler = new ChatHandler(this);
    /**
     * Static, so the 800 ms double-click window in isFastDoubleClick is shared by all instances of
     * this screen.
     */
    private static long lastClickTime;
    static int counter;
    /**
     * Shows a changed remark name in full-width brackets next to the title, or hides that label
     * when the new name is empty.
     */
    public void onEvent(BakNameChangedEvent textEvent) {
        String name = textEvent.getBakName();
        if (StringUtils.isEmpty(name)) {
            tv_bak_name.setVisibility(View.GONE);
        } else {
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText("（" + name + "）");
        }
    }

    /**
     * Closes this screen when the removed group's numeric id equals groupId.
     */
    public void onEvent(GroupRemovedEvent counterEvent) {
        if (counterEvent == null) return;
        if (counterEvent.getGroupId() == groupId) {
            finish();
        }
    }

    /**
     * Member events are matched to this chat by getGroupId against groupId. Added contacts raise
     * the shown count and the removal event below lowers it.
     */
    public void onEvent(GroupMembersAddedEvent list) {
        if (list == null) return;
        if (groupId == list.getGroupId()) {
            if (list.getContacts() != null && list.getContacts().size() > 0) {
                // For example, a title showing "(12)" becomes "(15)" after an event carrying three
                // contacts.
                groupMemberCount += list.getContacts().size();
                updateTitle();
            }
        }
    }

    public void onEvent(GroupMembersRemovedEvent groupMembersRemovedEvent) {
        if (groupMembersRemovedEvent == null) {
            return;
        }
        if (groupId == groupMembersRemovedEvent.getGroupId()) {
            if (groupMembersRemovedEvent.getContacts() != null && groupMembersRemovedEvent.getContacts().size() > 0) {
                // For example, "(15)" becomes "(13)" after two members are removed; an event with
                // an empty or null contact list leaves the count as it is.
                groupMemberCount -= groupMembersRemovedEvent.getContacts().size();
                updateTitle();
            }
        }
    }

    /**
     * Reacts only to a payment result tagged with this class's simple name, whose title equals
     * targetUid and whose result code is 9000; all other results are ignored.
     */
    public void onEvent(PayResultEvent event){
        if(event == null) return;
        if(event.getTag().equals(ChatActivity.class.getSimpleName()) && targetUid.equals(event.getTitle()) && event.getResultCode() == 9000){
            scrollToBottom();
        }
    }

    /**
     * For this conversation, a full refresh goes through scrollToBottom, and otherwise only the
     * carried message is updated in the adapter.
     */
    public void onEvent(ConversationRefreshEvent conversationRefreshEvent) {
        if (conversationRefreshEvent != null && conversationRefreshEvent.getConversationId().equals(targetUid)) {
            if (conversationRefreshEvent.isRefreshAll()) {
                scrollToBottom();
            } else {
                messageAdapter.updateMessage(conversationRefreshEvent.getMessage());
            }
        }
    }

    public static final int SENT_MESSAGE_AT = 1;
    public static final int REQUEST_CODE_CHAT_DETAIL = 101;

    /**
     * Request and result codes shared with other screens; onActivityResult also uses the literals
     * 2 (clear messages), 4 (map location) and 26 (@ member picker).
     */
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;

    public static final int REQUEST_CODE_TEXT = 5;

    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;

    /**
     * RESULT_CODE_COPY and RESULT_CODE_DELETE are handled only under REQUEST_CODE_CONTEXT_MENU,
     * while RESULT_CODE_EXIT_GROUP closes this screen whatever the request code.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    public static final int RESULT_CODE_SAVE = 8;
    // 联系人请求，获取禁言／屏蔽信息
    private ChatApi<Chat_PermissionsEntity> permissionRequest;
    public String playMsgId;

    /**
     * Left empty because initViews sets the content view itself.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        if(AppState.getInstance().isPlaying && AppState.getInstance().currentPlayer != null){
            AppState.getInstance().currentPlayer.stopPlayVoice();
        }
        // Errors while cancelling the timer or discarding the recording are swallowed, so that
        // pausing always completes.
        try{
            if (recordCountDown != null) {
                recordCountDown.cancel();
            }
            if(voiceRecorder != null && voiceRecorder.isRecording()){
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        // Both call buttons are disabled when a call screen is launched, and are enabled again
        // here once this screen is back in front.
        super.onResume();
        voiceCallBtn.setEnabled(true);
        videoCallBtn.setEnabled(true);
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
        // Starts the chat when it was never set up (no adapter yet) and the user is logged in
        // now, for example after returning from login.
        if (mLoadingView != null && mLoadingView.isShowFailed() && messageAdapter == null && UserManager.getInstance().isLogin()) {
            startChat();
        }
        // Registers with AppState; onStop undoes it.
        AppState.getInstance().register(this);
        // register the event listener when enter the foreground
        if (UserManager.getInstance().isLogin()) {
            // Adds the SDK listener each time the screen comes to the front, and onStop removes
            // it, so the callbacks below only arrive while this screen is started.
            EMClient.getInstance().chatManager().addMessageListener(this);
            if(conversation != null && chatType != CHATTYPE_SINGLE) {
                // Clears the @-mention mark for this group now that the user is looking at it.
                ChatNotifier.getInstance().removeAtMeGroup(conversation.conversationId());
            }
            if (chatType != CHATTYPE_SINGLE) {
                // Reads the group from the SDK's local cache to refresh the title and the muted
                // icon, which is shown when this group is in ChatNotifier's no-push list.
                EMGroup group = EMClient.getInstance().groupManager().getGroup(targetUid);
                if (group != null) {
                    try {
                        targetNickname = group.getGroupName();
                        updateTitle();
                        if (ChatNotifier.getInstance().isNoPushGroup(targetUid)) {
                            iv_horn.setVisibility(View.VISIBLE);
                        } else {
                            iv_horn.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // The listener is only removed when the user is logged in, which matches the only case in
        // which onResume added it.
        if (UserManager.getInstance().isLogin())
            EMClient.getInstance().chatManager().removeMessageListener(this);
        AppState.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the app-wide selected-image list, the group @ state, the bus registration, and
        // the settings listener, so that SettingManager no longer calls back into this finished
        // activity.
        super.onDestroy();
        recordAnimDrawables = null;
        MyApplication.getmSeletedImg().clear();
        if (chatType != CHATTYPE_SINGLE) {
            ChatNotifier.getInstance().cleanAtUserList();
            if (conversation != null) {
                ChatNotifier.getInstance().removeAtMeGroup(conversation.conversationId());
            }
        }
        MyApplication.getBus().unregister(this);
        SettingManager.getInstance().setBaseSettingListener(null);
    }

    /**
     * Binds the views, reads the launch target, and either starts the chat or shows a login
     * prompt. The order matters: the target fields must be set before startChat validates them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The check avoids registering the same subscriber twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        try {
            if (getIntent() != null) {
                // Deep-link launch: the id, name and avatar come from the URI query, and the chat
                // type is forced to single; a missing uid becomes "" so that startChat rejects it.
                if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        targetUid = uri.getQueryParameter("uid");
                        if (targetUid == null) {
                            targetUid = "";
                        }
                        targetNickname = uri.getQueryParameter("name");
                        targetAvatar = uri.getQueryParameter("avatar");
                    }
                    // Being task root means nothing of this app is below this screen, so the close
                    // and back actions must route to the main screen instead of simply finishing.
                    if (isTaskRoot()) {
                        fromExternalLink = true;
                    } else {
                        fromExternalLink = false;
                    }
                    chatType = CHATTYPE_SINGLE;
                } else {
                    // Normal launch: extras give the target, and a missing key falls back to "" or
                    // to CHATTYPE_SINGLE.
                    if (getIntent().getExtras() != null) {
                        targetUid = getIntent().getExtras().getString(UID, "");
                        targetNickname = getIntent().getExtras().getString(USERNAME, "");
                        targetAvatar = getIntent().getExtras().getString(ToHeadImageName, "");
                        chatType = getIntent().getExtras().getInt(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the shared selected-image list so that picks left from another screen are not
        // sent by the REQUEST_CODE_LOCAL or REQUEST_CODE_CAMERA branch.
        MyApplication.getmSeletedImg().clear();
        if (savedInstanceState != null && savedInstanceState.getString("camera_path") != null) {
            // 恢复保存的拍照路径并发送
            sendPictureByPath(savedInstanceState.getString("camera_path"));
        }
        if (getIntent() != null) {
            // A launch with isFromPaiFriend carries the encounter profile: age, distance and
            // height are read only when is_join is 1, and a missing value becomes "".
            fromPaiFriend = getIntent().getBooleanExtra("isFromPaiFriend", false);
            if (fromPaiFriend) {
                isJoin = getIntent().getIntExtra("is_join",0);
                if (isJoin == 1) {
                    if (getIntent().getStringExtra("age") != null) {
                        peerAge = getIntent().getStringExtra("age");
                    } else {
                        peerAge = "";
                    }
                    if (getIntent().getStringExtra("distance") != null) {
                        peerDistance = getIntent().getStringExtra("distance");
                    } else {
                        peerDistance = "";
                    }
                    if (getIntent().getStringExtra("height") != null) {
                        peerHeight = getIntent().getStringExtra("height");
                    } else {
                        peerHeight = "";
                    }
                }
                // Because it is delayed by 1000 ms, the greeting runs after initViews has
                // returned, and so, for a logged-in user, after startChat has created the adapter
                // that sendEncounterText refreshes.
                chatHandler.sendEmptyMessageDelayed(ChatHandlerWhat.CHAT_SEND_ENCOUNTER_TEXT,1000);
            }
        }
        // Without a login, only a failure page with code 1122 is shown, and tapping it opens
        // LoginActivity; onResume starts the chat once the user comes back logged in.
        if (!UserManager.getInstance().isLogin()) {
            mLoadingView.showFailed(1122);
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    startActivity(it);
                }
            });
            return;
        }
        startChat();
    }

    /**
     * Refuses a single chat with the user's own id or with an empty id, by showing a toast and
     * finishing; otherwise it shows the loading view, which the server callbacks dismiss later.
     */
    private void startChat() {
        if (chatType == CHATTYPE_SINGLE && targetUid.equals("" + UserManager.getInstance().getUid())) {
            Toast.makeText(mContext, "自己不能和自己聊天哦……", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (chatType == CHATTYPE_SINGLE && StringUtils.isEmpty(targetUid)) {
            Toast.makeText(mContext, "toUid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        initChat();
    }

    /**
     * initToolbar must run before bindListeners, because it attaches the layout manager that the
     * adapter created in bindListeners will use, and it registers the keyboard callback that
     * refreshes that adapter.
     */
    private void initChat() {
        initToolbar();
        initInputViews();
        bindListeners();
        SettingManager.getInstance().setBaseSettingListener(this);
        if (chatType == CHATTYPE_SINGLE) {
            getData();
            containerGift.setVisibility(View.VISIBLE);
            // The red dot on the gift entry stays until the first gift click, which stores the
            // "chat_gift" + uid preference.
            if (!PreferenceUtil.getInstance().getBoolean("chat_gift" + UserManager.getInstance().getUid())) {
                ivRedCircle.setVisibility(View.VISIBLE);
            } else {
                ivRedCircle.setVisibility(View.GONE);
            }
        } else {
            // Group and chat-room chats hide the follow bar, the gift entry and both call entries,
            // then load the group's forbid state and member count.
            containerGift.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            container_voice_call.setVisibility(View.GONE);
            container_video_call.setVisibility(View.GONE);
            loadGroupInfo();
        }
    }

    /**
     * When a new intent arrives for a different uid or chat type, this screen finishes and
     * restarts with that intent; for the same target it is passed to the default handling. For
     * example, an intent for uid "42" while chatting with "7" recreates the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Prefixing "" turns a missing extra into the text "null", which never equals a real
            // target id, so such an intent also leads to a restart.
            String uid = "" + intent.getStringExtra("uid");
            int type = intent.getIntExtra(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
            if(!targetUid.equals(uid)||type!=chatType){
                finish();
                startActivity(intent);
            }else{
                super.onNewIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            startActivity(intent);
        }
    }

    /**
     * On success the listener is detached, so this runs once per successful settings load; it
     * hides the detail button when chatting with the service account and shows the red-packet
     * entry only when open_pay is 1.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            SettingManager.getInstance().setBaseSettingListener(null);
            if (chatType == CHATTYPE_SINGLE) {
                if (targetUid.equals("" + SettingManager.getInstance().getServiceUid())) {
                    btn_more_detail.setVisibility(View.GONE);
                } else {
                    btn_more_detail.setVisibility(View.VISIBLE);
                }
            }
            if (SettingManager.getInstance().getBaseSetting().getOpen_pay() == 1) {
                containerRedPacket.setVisibility(View.VISIBLE);
            } else {
                containerRedPacket.setVisibility(View.GONE);
            }
        } else {
            // On failure a page with code 9998 is shown, and tapping it asks SettingManager for
            // the base setting again.
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingManager.getInstance().getBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Consulted before picture, video, file, location and voice sends; the permission lookup sets
     * it to true when it succeeds and when it fails.
     */
    private boolean canSend = true;
    // 设置是否可发送多媒体
    private boolean canSendMedia = true;

    /**
     * Single-chat entry point for the relation lookup; the retry buttons and the chat-detail
     * result call it again.
     */
    public void getData() {
        loadPermissions(true);
    }

    // 获取用户双方的关系
    private void loadPermissions(final boolean firtLoad) {
        // A new request object is created on each call; loadGroupInfo reuses whichever one exists.
        permissionRequest = new ChatApi<>();
        permissionRequest.getChatPermissions(targetUid, new ApiResultCallback<Chat_PermissionsEntity>() {
            @Override
            public void onSuccess(Chat_PermissionsEntity entity) {
                super.onSuccess(entity);
                try {
                    canSend = true;
                    if (entity.getRet() == 0) {
                        // support_media == 1 allows real media messages; any other value makes
                        // media sends fall back to placeholder texts.
                        if (entity.getData().getSupport_media() == 1) {
                            canSendMedia = true;
                        } else {
                            canSendMedia = false;
                        }
                        if (entity.getData().getIgnore_notice() == 0) {
                            ignoreNotice = false;
                        } else {
                            ignoreNotice = true;
                        }
                        if (StringUtils.isEmpty(entity.getData().getShow_name())) {
                            tv_bak_name.setVisibility(View.GONE);
                        } else {
                            tv_bak_name.setVisibility(View.VISIBLE);
                            tv_bak_name.setText("（" + entity.getData().getShow_name() + "）");
                        }
                        // targetRelation comes from users_relative and myRelation from
                        // me_relative; fans below holds the same value as myRelation and drives
                        // the follow bar.
                        targetRelation = entity.getData().getUsers_relative();
                        myRelation = entity.getData().getMe_relative();
                        int fans = entity.getData().getMe_relative();
                        // When the settings carry no service uid (0), the account from the
                        // hxadmin_uid string resource is used instead; the follow bar is never
                        // shown for that account.
                        int myUid = SettingManager.getInstance().getServiceUid();
                        String strUid;
                        if (myUid == 0) {
                            strUid = AppUtil.getString(R.string.hxadmin_uid);
                        } else {
                            strUid = String.valueOf(myUid);
                        }
                        //为1表示关注状态
                        if (fans == 1) {
                            if (firtLoad) {
                                ll_top.setVisibility(View.GONE);
                            }
                        } else {
                            if (targetUid.equals(strUid)) {
                                ll_top.setVisibility(View.GONE);
                            } else {
                                ll_top.setVisibility(View.VISIBLE);
                                tv_no_follow.setVisibility(View.VISIBLE);
                                tv_followed.setVisibility(View.GONE);
                                //为2表示已将对方拉黑
                                if (fans == 2) {
                                    tv_blacked.setVisibility(View.VISIBLE);
                                    tv_no_black.setVisibility(View.GONE);
                                } else {
                                    tv_no_black.setVisibility(View.VISIBLE);
                                    tv_blacked.setVisibility(View.GONE);
                                }
                            }
                        }
                        isForbidden = entity.getData().getIs_forbid();
                        forbidReason = entity.getData().getForbid_reason();
                        // Any of the three block conditions locks the input so it cannot take
                        // focus. Otherwise focus is enabled again in a Runnable posted to the
                        // view, which runs after this callback returns, and the keyboard is shown.
                        if (isForbidden == 1 || targetRelation == 2 || myRelation == 2) {
                            hideKeyboard();
                            mEditTextContent.setFocusable(false);
                            mEditTextContent.setFocusableInTouchMode(false);
                        } else {
                            mEditTextContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextContent.setFocusable(true);
                                    mEditTextContent.setFocusableInTouchMode(true);
                                    showSoftKeyboard(mEditTextContent);
                                }
                            });
                        }
                    } else {
                        // A non-zero ret shows the failure page with ret as its code, and the
                        // retry runs getData again.
                        if (mLoadingView != null) {
                            mLoadingView.showFailed(entity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (mLoadingView != null) {
                    mLoadingView.showFailed(code);
                    canSend = true;
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mLoadingView != null && !mLoadingView.isShowFailed()) {
                    mLoadingView.dismissLoadingView();
                }
                btn_more_detail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    // 获取群聊的禁言、成员数等信息
    private void loadGroupInfo() {
        // Reuses the request object from loadPermissions if one exists; otherwise it creates one.
        if (permissionRequest == null) {
            permissionRequest = new ChatApi<>();
        }
        permissionRequest.getGroupIsForbid(targetUid, new ApiResultCallback<Chat_PermissionsEntity>() {
            @Override
            public void onSuccess(Chat_PermissionsEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0 && entity.getData() != null) {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    isForbidden = entity.getData().getIs_forbid();
                    groupId = entity.getData().getGid();
                    if (entity.getData().getIs_close() == 1) {
                        btn_more_detail.setVisibility(View.GONE);
                    } else {
                        btn_more_detail.setImageResource(R.mipmap.icon_group_detail);
                        btn_more_detail.setVisibility(View.VISIBLE);
                    }
                    groupMemberCount = entity.getData().getUser_num();
                    updateTitle();
                    // A muted member keeps the server's reason, which the input click,
                    // setModeVoice and onClick show in place of the default muted message.
                    if (isForbidden == 1) {
                        hideKeyboard();
                        forbidReason = entity.getData().getForbid_reason();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                        showSoftKeyboard(mEditTextContent);
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(entity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGroupInfo();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (mLoadingView != null) {
                    mLoadingView.showFailed(code);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGroupInfo();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mLoadingView != null && !mLoadingView.isShowFailed()) {
                    mLoadingView.dismissLoadingView();
                }
            }
        });
    }

    // 标题显示群名称和成员数
    private void updateTitle() {
        String name = "";
        if (!StringUtils.isEmpty(targetNickname)) {
            name = targetNickname;
        } else {
            name = "" + targetUid;
        }
        tv_name.setText(name);
        if (groupMemberCount != 0) {
            tv_group_number.setText("(" + groupMemberCount + ")");
        } else {
            tv_group_number.setText("");
        }
    }

    // 页面顶端标题栏及消息列表设置
    private void initToolbar() {
        LogUtil.d("chatActivity", "initViews");
        tool_bar.setContentInsetsAbsolute(0, 0);
        String name = "";
        if (!StringUtils.isEmpty(targetNickname)) {
            name = targetNickname;
        } else {
            name = "" + targetUid;
        }
        tv_name.setText(name);
        // A single chat opens ChatDetailActivity for a result, which onActivityResult reads as
        // blackaction under REQUEST_CODE_CHAT_DETAIL; a group chat opens GroupDetailActivity
        // without waiting for a result.
        btn_more_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // 单聊详情 / 群聊详情
                if (chatType == CHATTYPE_SINGLE) {
                    Intent intent = new Intent(ChatActivity.this, ChatDetailActivity.class);
                    intent.putExtra("headimg", "" + targetAvatar);
                    intent.putExtra("uid", "" + targetUid);
                    startActivityForResult(intent, REQUEST_CODE_CHAT_DETAIL);
                } else {
                    Intent intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                    intent.putExtra("nickname", "" + targetNickname);
                    intent.putExtra("eid", "" + targetUid);
                    intent.putExtra("headimg", "" + targetAvatar);
                    startActivity(intent);
                }
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(this);
        // The list and its layout manager are set up here, before bindListeners creates the
        // adapter in createMessageAdapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_keyboard.setOnKeyBoardChangeListener(new KeyBoardChangeLinearLayout.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow() {
                // messageAdapter exists by then, because bindListeners creates it during the same
                // initChat call, before the keyboard can open.
                messageAdapter.refreshSelectLast();
            }
            @Override
            public void onKeyBoardHide() {

            }
        });
    }

    // 初始化输入框、表情和录音控件
    private void initInputViews() {
        LogUtil.d("chatActivity", "initViews");

        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.GONE);
        edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);

        recordAnimDrawables = new Drawable[] {
                ContextCompat.getDrawable(this, R.mipmap.record_animate_01),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_02),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_03),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_04),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_05),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_06),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_07),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_08),
                ContextCompat.getDrawable(this, R.mipmap.record_animate_09)

        };

        // 78 names "ee_1" to "ee_78", split by createExpressionPage into pages of 20, 20, 20 and
        // 18 emojis.
        expressionNames = getExpressionRes(78);
        List<View> views = new ArrayList<>();
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        View gv3 = createExpressionPage(3);
        View gv4 = createExpressionPage(4);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(
                views));
        circleIndicator.setViewPager(expressionViewpager);
        // 初始化按钮状态
        edittext_layout.requestFocus();
        // The recorder sends its level messages to micHandler, which animates micImage.
        voiceRecorder = new VoiceRecorder(micHandler);
        buttonPressToSpeak.setOnTouchListener(new VoiceTouchListener());
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
            }
        });
        // Tapping the input checks again for muted, privacy and blacklist blocks; when blocked, it
        // shows the matching toast and takes focus away. In every case it closes the bottom panels
        // afterwards.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isForbidden == 1) {
                    String msg = "您已被禁言,请联系客服处理……";
                    if (!TextUtils.isEmpty(forbidReason))
                        msg = forbidReason;
                    Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                    mEditTextContent.setFocusable(false);
                    mEditTextContent.setFocusableInTouchMode(false);
                } else {
                    if (targetRelation == 2) {
                        Toast.makeText(ChatActivity.this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else if (myRelation == 2) {
                        Toast.makeText(ChatActivity.this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                    }
                }

                edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);

            }
        });
        // Swaps the "more" button for the send button when there is text, and opens the @ member
        // picker in groups.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
                // 群聊中输入@时选择要@的成员
                if (chatType == CHATTYPE_GROUP && count == 1 && groupId != 0 && "@".equals(String.valueOf(s.charAt(start)))) {
                    startActivityForResult(new Intent(mContext, PickAtUserActivity.class)
                            .putExtra("groupId", groupId), 26);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The timer is created once and reused by each recording through start(); it runs for 60
     * seconds and ticks every second.
     */
    private void initRecordTimer(){
        if(recordCountDown == null){
            //设置录音倒计时
            recordCountDown = new CountDownTimer(60 * 1000,1000) {
                //最后10秒显示倒计时
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the time left; for example, 9500 ms shows "9".
                    // Values of 10 or below (under 11 s left) switch on the near-timeout display
                    // that ACTION_MOVE reads.
                    long m = millisUntilFinished / 1000;
                    if(m <= 10){
                        tv_record_text.setText("" + m);
                        recordNearTimeout = true;
                    }else{
                        recordNearTimeout = false;
                    }
                }
                //结束录音，发送录音
                @Override
                public void onFinish() {
                    // recordTimeout tells ACTION_UP that this timer has already sent the
                    // recording, so releasing the finger does not send it a second time.
                    recordTimeout = true;
                    recordNearTimeout = false;
                    recordingContainer.setVisibility(View.INVISIBLE);
                    micImage.setVisibility(View.VISIBLE);
                    tv_record_text.setVisibility(View.GONE);
                    tv_voice_press.setText("按住  说话");
                    sendVoiceMessage();
                }
            };
        }
    }

    // 对输入框进行监听设置
    private void bindListeners() {

        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        // Closing the banner forgets the unread count, so later history loads no longer count it
        // down.
        flCloseUnreadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadCount = 0;
                llUnreadMsg.setVisibility(View.GONE);
            }
        });
        llUnreadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All unread messages are already loaded, so the list seeks to the first of them.
                // For example, 40 items with 15 unread seeks to position 25.
                if (!hasUnreadBeyondPage) {
                    //未读消息都在当前页内，定位到第一条未读消息
                    llUnreadMsg.setVisibility(View.GONE);
                    messageAdapter.refreshSeekTo(messageAdapter.getItemCount() - unreadCount);
                    unreadCount = 0;
                } else if (unreadCount < 100) {
                    //未读消息少于100条，一次加载全部未读消息
                    llUnreadMsg.setVisibility(View.GONE);
                    swiperefreshlayout.setRefreshing(true);
                    try {
                        // Fewer than 100 unread: loads that many messages older than the first
                        // loaded one in a single call, then seeks to the top of the list.
                        List<EMMessage> messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), unreadCount);
                        if (messages != null && messages.size() > 0) {
                            messageAdapter.refreshSeekTo(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                        unreadCount = 0;
                    }
                } else {
                    //未读消息大于100条，滚动一页加载100条消息
                    llUnreadMsg.setVisibility(View.VISIBLE);
                    swiperefreshlayout.setRefreshing(true);
                    try {
                        // 100 or more unread: loads 100 older messages per click and keeps the
                        // banner with the remaining count. For example, 250 leaves 150, then 50,
                        // and then the banner hides.
                        List<EMMessage> messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), 100);
                        if (messages != null && messages.size() > 0) {
                            messageAdapter.refreshSeekTo(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                        unreadCount -= 100;
                        if (unreadCount > 0) {
                            tvUnreadMsg.setText(unreadCount + "条未读消息");
                        } else {
                            llUnreadMsg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        imv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // A deep-link launch that is task root goes to the main screen instead of
                // finishing, as onBackPressed also does.
                if (fromExternalLink) {
                    exitToMain();
                } else {
                    finish();
                }
            }
        });
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible label gives the current state: not blacklisted asks for confirmation
                // and calls setBlacklist with "0" (add), while blacklisted asks to remove and
                // calls it with "1".
                if (tv_no_black.getVisibility() == View.VISIBLE) {
                    if (blacklistDialog == null) {
                        blacklistDialog = new TwoButtonDialog(mContext);
                    }
                    blacklistDialog.showInfo(targetNickname, "确定", "取消");
                    blacklistDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setBlacklist("0", "" + targetUid);
                            blacklistDialog.dismiss();
                        }
                    });
                    blacklistDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blacklistDialog.dismiss();
                        }
                    });
                } else {
                    if (blacklistConfirmDialog == null) {
                        blacklistConfirmDialog = new ConfirmDialog(mContext);
                    }
                    String str = "确定要将" + targetNickname + "移出黑名单？";
                    blacklistConfirmDialog.showInfo(str, "确定", "取消");
                    blacklistConfirmDialog.getPositiveButton().setTextColor(getResources().getColor(R.color.color_0072ff));
                    blacklistConfirmDialog.getNegativeButton().setTextColor(getResources().getColor(R.color.color_0072ff));
                    blacklistConfirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setBlacklist("1", "" + targetUid);
                            blacklistConfirmDialog.dismiss();
                        }
                    });
                    blacklistConfirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blacklistConfirmDialog.dismiss();
                        }
                    });
                }

            }
        });
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows when the "not followed" label is showing (status 1) and unfollows
                // otherwise (status 0).
                if (tv_no_follow.getVisibility() == View.VISIBLE) {
                    setFollow(targetUid, 1);
                } else {
                    setFollow(targetUid, 0);
                }
            }
        });
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here, and only acquired while a recording is in progress.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "chatwakelock");
        // From here on the nickname falls back to the uid, so the dialogs, messages and mentions
        // always have a display name.
        if (TextUtils.isEmpty(targetNickname)) {
            targetNickname = targetUid;
        }
        if (TextUtils.isEmpty(targetAvatar)) {
            targetAvatar = "";
        }

        // loadConversation must run before createMessageAdapter, because it sets unreadCount,
        // which the adapter setup reads to decide on the unread banner.
        loadConversation();
        createMessageAdapter();

        // Tapping a member in the list inserts an @ mention for them at the cursor and records
        // them in ChatNotifier's @ user list.
        messageAdapter.setItemClickListener(new MessageAdapter.ItemClickListener() {
            @Override
            public void onClick(String uid, String name) {
                AtMention mention = new AtMention(name);
                mEditTextContent.requestFocus();
                mEditTextContent.insertMention(mention);
                ChatNotifier.getInstance().addAtUser(uid, name);
            }
        });
        // A launch carrying forward_msg_id sends that message to this target right away.
        String msgId = getIntent().getStringExtra("forward_msg_id");
        if (msgId != null) {
            forwardMessage(msgId);
        }
    }

    // 加载消息会话
    private void loadConversation() {
        conversation = EMClient.getInstance().chatManager().getConversation(targetUid, BlackListSync.getConversationType(chatType), true);
        if (chatType != CHATTYPE_SINGLE) {
            unreadCount = conversation.getUnreadMsgCount();
        }
        //如果有未读，标记已读
        conversation.markAllMessagesAsRead();
        //不能超过总的消息数
        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Loads more only when the database holds more than is in memory and less than a page is
        // in memory. For example, 5 loaded out of 300 loads 20 messages older than the first
        // loaded one; with none in memory, msgId stays null.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize);
        }
    }

    // 创建消息列表adapter并显示未读条数
    protected void createMessageAdapter() {
        messageAdapter = new MessageAdapter(this, "" + targetUid, targetNickname, "" + targetAvatar, "" + UserManager.getInstance().getAvatar(), chatType, targetUid, chatHandler);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.refreshSelectLast();
        // Touching the list closes the keyboard and the panels; returning false lets the list
        // still scroll from the same touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                return false;
            }
        });
        // 大于10条未读消息时显示未读条数
        if(chatType != CHATTYPE_SINGLE ) {
            if (unreadCount > 10) {
                llUnreadMsg.setVisibility(View.VISIBLE);
                tvUnreadMsg.setText(unreadCount + "条未读消息");
            }
            // For example, 35 unread with 20 messages on the last page sets hasUnreadBeyondPage,
            // and the 15 unread not yet loaded remain for the banner.
            if (messageAdapter.getLastPageCount() >= unreadCount) {
                //最后一页消息数包含了所有未读消息
                hasUnreadBeyondPage = false;
            } else {
                //还有未读消息超出了最后一页
                hasUnreadBeyondPage = true;
                unreadCount = unreadCount - messageAdapter.getLastPageCount();
            }
        }
    }
    /**
     * Returns the list's layout manager; if none exists yet, a new one is created but not attached
     * to the list.
     */
    public LinearLayoutManager getListView() {
        if (layoutManager != null) {
            return layoutManager;
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Exit-group results are checked first, whatever the request code, and end this screen
        // with RESULT_OK.
        if (resultCode == RESULT_CODE_EXIT_GROUP) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Context-menu results carry the item position in the "position" extra; copy puts the text
        // body on the clipboard, and delete removes the message by id and then seeks to the item
        // before it.
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息
                    EMMessage copyMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) copyMsg.getBody())
                            .getMessage()));
                    break;
                case RESULT_CODE_DELETE: // 删除消息
                    EMMessage deleteMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                    conversation.removeMessage(deleteMsg.getMsgId());
                    messageAdapter.refreshSeekTo(data.getIntExtra("position", messageAdapter.getItemCount()) - 1);
                    break;
                default:
                    break;
            }
        }
        if (resultCode == RESULT_OK) {
            // Request code 2 deletes the whole conversation, including its stored messages (the
            // true flag), and then redraws the empty list.
            if (requestCode == 2) { // 清空消息
                EMClient.getInstance().chatManager().deleteConversation(targetUid, true);
                messageAdapter.refresh();
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) { // 发送本地选择的视频
                // The picker's duration in milliseconds becomes whole seconds for the message; for
                // example, 15400 becomes 15.
                int duration = data.getIntExtra("dur", 0);
                String videoPath = data.getStringExtra("path");
                // The thumbnail is written as a JPEG at quality 100 to a timestamped file in
                // AppConstants.imagesDir; an app icon is used when no frame can be read from the
                // video.
                File file = new File(AppConstants.imagesDir, "thvideo" + System.currentTimeMillis());
                FileOutputStream fos = null;
                Bitmap bitmap = null;
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
                    if (bitmap == null) {
                        com.hyphenate.util.EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
                    }
                    fos = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                if (canSend) {
                    if (canSendMedia) {
                        sendVideo(videoPath, file.getAbsolutePath(), duration / 1000);
                    } else {
                        sendText(getResources().getString(R.string.chat_video));
                    }
                }
            } else if (requestCode == REQUEST_CODE_LOCAL || requestCode == REQUEST_CODE_CAMERA) {
                LogUtil.d("onActivityResult", "REQUEST_CODE_LOCAL");
                for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                    sendPictureByPath(MyApplication.getmSeletedImg().get(i));
                }
                MyApplication.getmSeletedImg().clear();
            } else if(requestCode == REQUEST_CODE_SELECT_FILE) { // 选择文件
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null && canSend) {
                        if(canSendMedia){
                            sendFileUri(uri);
                        }else{
                            sendText(getResources().getString(R.string.chat_file));
                        }
                    }
                }
            } else if (requestCode == 4) { // 地图
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    toggleMore(more);
                    if (canSend) {
                        if(canSendMedia){
                            sendLocation(latitude, longitude, "", locationAddress);
                        }else{
                            sendText(getResources().getString(R.string.chat_map));
                        }
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE ||
                    requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION ||
                    requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) { // 重发消息
                onResendResult();
            } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                // 粘贴
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String pasteText = clipboardManager.getText().toString();
                    // For example, clipboard text "EASEMOBIMG/sdcard/a.jpg" is sent as the picture
                    // "/sdcard/a.jpg".
                    if (pasteText.startsWith(COPY_IMAGE) && canSend) {
                        if(canSendMedia){
                            sendPicture(pasteText.replace(COPY_IMAGE, ""));
                        }else{
                            sendText(getResources().getString(R.string.chat_picture));
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) {
                // 移入黑名单
                EMMessage deleteMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                addToBlacklist(deleteMsg.getFrom());
            } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                messageAdapter.refresh();
            } else if (requestCode == REQUEST_CODE_CHAT_DETAIL) {
                if (data != null) {
                    int action = data.getIntExtra("blackaction", 0);
                    if (action == 1) {
                        myRelation = 0;
                        tv_no_black.setVisibility(View.VISIBLE);
                        tv_blacked.setVisibility(View.GONE);
                    } else if (action == 2) {
                        myRelation = 2;
                        tv_blacked.setVisibility(View.VISIBLE);
                        tv_no_black.setVisibility(View.GONE);
                    }
                    if (isForbidden == 1 || targetRelation == 2 || myRelation == 2) {
                        hideKeyboard();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                    }
                }
                getData();
            } else if(requestCode == 26){
                // 选择了要@的群成员
                if(data != null){
                    // The '@' typed just before the cursor is deleted before the mention is
                    // inserted, so it does not appear twice. For example, "hi @" with the cursor
                    // at 4 deletes index 3.
                    ContactsDetailEntity entity = (ContactsDetailEntity) data.getSerializableExtra("entity");
                    if(entity != null){
                        int pos = mEditTextContent.getSelectionStart() - 1;
                        String text = mEditTextContent.getText().toString();
                        if(pos >= 0 && pos < text.length() && text.charAt(pos) == '@'){
                            mEditTextContent.getText().delete(pos,pos + 1);
                        }
                        AtMention atShowName = new AtMention(entity.getNickname());
                        mEditTextContent.requestFocus();
                        mEditTextContent.insertMention(atShowName);
                        ChatNotifier.getInstance().addAtUser("" + entity.getUid(),entity.getNickname());
                    }
                }
            } else {
                // Any other OK result redraws the list if it has messages, and passes RESULT_OK
                // back to the caller.
                if (conversation.getAllMsgCount() > 0) {
                    messageAdapter.refresh();
                    setResult(RESULT_OK);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file's path so that a recreated activity can send it; initViews reads
        // "camera_path".
        if (cameraFile != null && cameraFile.exists()) {
            outState.putString("camera_path", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Posted to the UI thread because the callers include SDK listener callbacks.
     */
    private void scrollToBottom() {
        if (messageAdapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checks whether the content left below the viewport is at least one viewport
                // tall, which means the user has scrolled up. For example, range 5000, extent 1000
                // and offset 2500 leave 1500, so the list is refreshed without jumping; with less
                // left below, it jumps to the last item.
                if(recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() - recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollExtent()){
                    messageAdapter.refresh();
                }else{
                    messageAdapter.refreshSelectLast();
                }
            }
        });
    }

    private void refreshMessages() {
        if (messageAdapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
            }
        });
    }

    /**
     * Adds the user to the SDK blacklist on a new thread and dismisses the progress dialog on the
     * UI thread, both on success and on HyphenateException.
     */
    private void addToBlacklist(final String uid) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String stri = getString(R.string.Is_moved_into_blacklist);

        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //调用sdk的添加到黑名单方法
                    EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Opens RecordVideoActivity in photo-only mode; the shot comes back through the shared
     * selected-image list to the REQUEST_CODE_CAMERA branch.
     */
    public void selectPicFromCamera() {
        if (!MessageSender.isSdcardExist()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_LONG).show();
            return;
        }
        MyApplication.getmSeletedImg().clear();

        Intent intent = new Intent(mContext, RecordVideoActivity.class);
        intent.putExtra("from_type", "from_edit_info");
        intent.putExtra("is_record_video", false);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Below API 19 any openable file can be picked; from 19 on, the picker lists images from
     * MediaStore. sendFileUri turns the returned URI into a path.
     */
    private void openFilePicker() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 从图库选择图片
     */
    public void selectPicFromLocal() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("show_take_photo", false); // 不显示照相
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;

    /**
     * Empty content is ignored. After sending, the list jumps to the newest item, the input is
     * cleared, and RESULT_OK tells the caller that the conversation changed.
     */
    public void sendText(String content) {
        LogUtil.d("sendText", "sendText");
        if (content.length() > 0) {
            MessageSender.sendTextMessage(content, BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                    targetRelation,myRelation, ignoreNotice, sendCallback);
            messageAdapter.refreshSelectLast();
            mEditTextContent.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * Same flow as sendText, but the encounter variant also carries isJoin and the peer's age,
     * distance and height.
     */
    public void sendEncounterText(String content){
        LogUtil.d("sendText", "sendText");
        if (content.length() > 0) {
            MessageSender.sendEncounterTextMessage(content, BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                    targetRelation, myRelation,ignoreNotice, isJoin, peerAge, peerDistance, peerHeight, sendCallback);
            messageAdapter.refreshSelectLast();
            mEditTextContent.setText("");
            setResult(RESULT_OK);
        }
    }


    // 发送语音消息
    private void sendVoiceFile(String localFilePath, String file_url, String length, boolean isResend) {
        if (!(new File(localFilePath).exists())) {
            return;
        }
        try {
            MessageSender.sendVoiceMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                    targetRelation, myRelation,ignoreNotice, length, localFilePath, sendCallback);
            messageAdapter.refreshSelectLast();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送图片消息
    private void sendPicture(final String filePath) {
        LogUtil.d("sendPicture", "sendPicture-->" + filePath);
        MessageSender.sendImageMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                targetRelation, myRelation,ignoreNotice, filePath, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    // 发送视频消息
    private void sendVideo(String filePath, String thumbPath, int length) {
        final File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            return;
        }
        try {
            MessageSender.sendVideoMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                    targetRelation, myRelation,ignoreNotice, filePath, thumbPath, length, sendCallback);
            messageAdapter.refreshSelectLast();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rejects a null path and the text "null" with a centered toast. A ".gif" path goes as a file
     * message through sendGif, and any other path goes as a picture.
     */
    private void sendPictureByPath(String picPath) {
        LogUtil.d("sendPicByUri", "sendPicByPhoto");

        if (picPath == null || picPath.equals("null")) {
            Toast toast = Toast.makeText(this, "获取错误", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (picPath.startsWith("file")) {
            picPath = picPath.substring(7);
        }
        if (canSend) {
            if (canSendMedia) {
                if (picPath.contains(".gif")) {
                    sendGif(picPath);
                } else {
                    sendPicture(picPath);
                }
            } else {
                sendText(getResources().getString(R.string.chat_picture));
            }
        }
    }

    private void sendLocation(double latitude, double longitude, String imagePath, String locationAddress) {
        MessageSender.sendLocationMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                targetRelation, myRelation,ignoreNotice, latitude, longitude, locationAddress, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /**
     * A content URI is turned into a path by reading the MediaStore DATA column of its first row,
     * and a file URI by taking its path. Missing files and files over 10 MiB (10485760 bytes) are
     * refused with a toast.
     */
    private void sendFileUri(Uri uri){
        String filePath = null;
        if("content".equalsIgnoreCase(uri.getScheme())){
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if(cursor.moveToFirst()){
                    filePath = cursor.getString(column_index);
                }
                // The cursor is closed on the normal path here and in the catch block when a query
                // step fails.
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if(cursor != null){
                    cursor.close();
                }
            }
        }else if ("file".equalsIgnoreCase(uri.getScheme())) { // file:///开头的uri
            filePath = uri.getPath();
        }
        final File file = filePath != null ? new File(filePath) : null;
        if (file == null || !file.exists()) {
            String st7 = getResources().getString(R.string.File_does_not_exist);
            Toast.makeText(getApplicationContext(), st7, Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            String st1 = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
            Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageSender.sendFileMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                targetRelation, myRelation,ignoreNotice, filePath, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /**
     * GIFs are sent with sendFileMessage rather than as image messages, after the same checks for
     * a missing file and the 10 MiB limit that sendFileUri uses.
     */
    private void sendGif(String file_image) {
        if (TextUtils.isEmpty(file_image)) {
            Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            final File file = new File(file_image);
            if (file == null || !file.exists()) {
                String st7 = getResources().getString(R.string.File_does_not_exist);
                Toast.makeText(getApplicationContext(), st7, Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.length() > 10 * 1024 * 1024) {
                String st1 = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
                Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
                return;
            }
            MessageSender.sendFileMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                    targetRelation, myRelation,ignoreNotice, file_image, sendCallback);
            messageAdapter.refreshSelectLast();
            setResult(RESULT_OK);
        }
    }
    /**
     * Switches to press-to-speak unless the user is muted (which also leaves the keyboard alone)
     * or a privacy or blacklist block applies; each block shows its own toast instead.
     */
    public void setModeVoice(View view) {

        if (isForbidden == 1) {
            String msg = "您已被禁言,请联系客服处理……";
            if (!TextUtils.isEmpty(forbidReason))
                msg = forbidReason;
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }
        hideKeyboard();
        if (targetRelation == 2) {
            Toast.makeText(this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
        } else if (myRelation == 2) {
            Toast.makeText(this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
        } else {
            edittext_layout.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            buttonSetModeKeyboard.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
            buttonPressToSpeak.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            messageAdapter.refreshSelectLast();
        }
    }

    /**
     * Returns to text input, showing the send button only if the draft is not empty.
     */
    public void setModeKeyboard(View view) {
        edittext_layout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        buttonPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }
        messageAdapter.refreshSelectLast();
    }

    // 显示或隐藏更多面板
    public void toggleMore(View view) {
        if (targetRelation == 2) {
            Toast.makeText(this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
        } else if (myRelation == 2) {
            Toast.makeText(this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
        } else{
            if (more.getVisibility() == View.GONE) {
                hideKeyboard();
                more.setVisibility(View.VISIBLE);
                btnContainer.setVisibility(View.VISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                messageAdapter.refreshSelectLast();
            } else {
                if (emojiIconContainer.getVisibility() == View.VISIBLE) {
                    emojiIconContainer.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.VISIBLE);
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.GONE);
                    messageAdapter.refreshSelectLast();
                } else {
                    more.setVisibility(View.GONE);
                }
            }
        }
    }

    // 点击进入编辑文字，隐藏其它面板
    public void editClick(View view) {
        layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
        }

    }
    /**
     * Double taps are ignored, and privacy or blacklist blocks stop the gift; the first allowed
     * click stores the preference that hides the red dot for good.
     */
    public void onGiftClick(View view) {
        if(AppUtil.isFastClick()) return;
        if (targetRelation == 2) {
            Toast.makeText(this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
        } else if (myRelation == 2) {
            Toast.makeText(this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
        } else {
            if (!PreferenceUtil.getInstance().getBoolean("chat_gift" + UserManager.getInstance().getUid())) {
                PreferenceUtil.getInstance().putBoolean("chat_gift" + UserManager.getInstance().getUid(), true);
                ivRedCircle.setVisibility(View.GONE);
            }
            showGiftDialog();
        }

    }

    /**
     * button点击事件
     */
    @Override
    public void onClick(View view) {
        if (isForbidden == 1) {
            String msg = "您已被禁言,请联系客服处理……";
            if (!TextUtils.isEmpty(forbidReason))
                msg = forbidReason;

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        if (targetRelation == 2) {
            Toast.makeText(this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myRelation == 2) {
            Toast.makeText(this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if(AppUtil.isFastClick()) return;

        String noConnect = getResources().getString(R.string.not_connect_to_server);
        int id = view.getId();
        if (id == R.id.btn_send) {// 点击发送按钮(发文字和表情)
            String s = mEditTextContent.getText().toString();
            sendText(s);
        } else if (id == R.id.btn_take_picture) {
            // Only opens the camera when the permission is already granted; the case 125 branch of
            // onRequestPermissionsResult also calls selectPicFromCamera.
            if (PermissionHelper.checkCameraPermission(this)) {
                selectPicFromCamera();
            }
        } else if (id == R.id.btn_picture) {
            selectPicFromLocal(); // 图库选择图片
        } else if (id == R.id.btn_location) { // 位置
            if (PermissionHelper.checkGpsPermission(this)) {
                goToBaiduMap();
            }
        } else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框
            // Opening the emoji grid forces text mode, because emojis can only be entered while
            // the keyboard-mode button is hidden.
            more.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.GONE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            hideKeyboard();
            messageAdapter.refreshSelectLast();
            buttonSetModeKeyboard.setVisibility(View.GONE);
            buttonSetModeVoice.setVisibility(View.VISIBLE);
            if (edittext_layout.getVisibility() != View.VISIBLE) {
                edittext_layout.setVisibility(View.VISIBLE);
                buttonPressToSpeak.setVisibility(View.GONE);
                mEditTextContent.requestFocus();
            }

        } else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);

        } else if (id == R.id.btn_video) {
            // The video picker returns "path" and "dur" for the REQUEST_CODE_SELECT_VIDEO branch.
            Intent intent = new Intent(this,ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
        } else if (id == R.id.btn_file) { // 点击文件
            openFilePicker();
        }else if(id == R.id.btn_voice_call){
            // Records which call was asked for, so that the case 126 permission branch can start
            // the same kind of call.
            pendingVoiceCall = true;
            if (PermissionHelper.checkVoicePermission(this)) {
                if (!EMClient.getInstance().isConnected())
                    Toast.makeText(this, noConnect, Toast.LENGTH_SHORT).show();
                else {
                    // Calls are only allowed when targetRelation is 1; the button stays disabled
                    // until onResume, so the call cannot be launched twice.
                    if (targetRelation == 1) {
                        Intent intent1 = new Intent(this, VoiceCallActivity.class);
                        intent1.putExtra("uid", targetUid);
                        intent1.putExtra("isComingCall", false);
                        intent1.putExtra("headimagename", "" + targetAvatar);
                        intent1.putExtra("nickname", "" + targetNickname);
                        startActivity(intent1);
                        voiceCallBtn.setEnabled(false);
                        toggleMore(null);
                    } else {
                        String toastString = "对方未关注你，不能视频/语音通话哦！";
                        Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
                    }

                }
                // Records an analytics event for each voice-call attempt that passed the
                // permission check, whether or not the call started.
                MobclickAgent.onEvent(mContext, "EaseMobYYTH");
            }
        }else if(id == R.id.btn_video_call){
            // Marks the request as a video call for the case 126 permission branch.
            pendingVoiceCall = false;
            // A video call needs both the microphone and the camera check to pass.
            if (PermissionHelper.checkVoicePermission(this) && PermissionHelper.checkCameraPermission(this)) {
                if (!EMClient.getInstance().isConnected())
                    Toast.makeText(this, noConnect, Toast.LENGTH_SHORT).show();
                else {
                    if (targetRelation == 1) {
                        Intent intent1 = new Intent(this, VideoCallActivity.class);
                        intent1.putExtra("uid", targetUid);
                        intent1.putExtra("isComingCall", false);
                        intent1.putExtra("headimagename", "" + targetAvatar);
                        intent1.putExtra("nickname", "" + targetNickname);
                        startActivity(intent1);
                        videoCallBtn.setEnabled(false);
                        toggleMore(null);
                    } else {
                        String toastString;
                        toastString = "对方未关注你，不能视频/语音通话哦！";
                        Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
                    }

                }
                MobclickAgent.onEvent(mContext, "EaseMobSPTH");
            }
        } else if(id == R.id.btn_red_packet){
            Intent intent1 = new Intent(this, SendRedPacketActivity.class);
            SendPacketEntity entity;
            if(chatType == CHATTYPE_SINGLE) {
                 // A single chat targets the peer's numeric id; a group targets groupId and also
                 // carries the group's conversation id as eid.
                 entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT,Integer.parseInt(targetUid),targetNickname,targetAvatar);
            }else{
                 entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP,groupId,targetNickname,targetAvatar);
                 entity.setEid(targetUid);
            }
            intent1.putExtra("red_packet_entity",entity);
            startActivity(intent1);
        }
    }

    /**
     * The gift's source is the peer's numeric id, with type 5. A target id that is not a number
     * only logs the NumberFormatException, and no dialog is shown.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }
        try {
            int uid = Integer.parseInt(targetUid);
            GiftSourceEntity entity = new GiftSourceEntity();
            entity.setType(5);
            entity.setToUid(uid);
            entity.setTargetId(uid);
            entity.setFid(uid);
            giftDialog.showGift(getSupportFragmentManager(), entity);
            giftDialog = null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the flow whose permission was just answered; a denial shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("GPS", "有权限");
                    goToBaiduMap();
                } else {
                    Log.e("GPS", "没有权限");
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
            // Case 126 serves both press-to-speak and the call buttons. skipPermissionResult
            // swallows the grant once when the request came from press-to-speak, so that granting
            // does not start a call.
            case 126:
                String noConnect = getResources().getString(R.string.not_connect_to_server);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(skipPermissionResult){
                        skipPermissionResult = false;
                        break;
                    }
                    // Repeats the checks and launch from onClick for the call type saved in
                    // pendingVoiceCall, then resets it to false.
                    if(pendingVoiceCall){
                        if(!EMClient.getInstance().isConnected()){
                            Toast.makeText(this,noConnect,Toast.LENGTH_SHORT).show();
                        }else{
                            if (targetRelation == 1) {
                                Intent intent1 = new Intent(this, VoiceCallActivity.class);
                                intent1.putExtra("uid", targetUid);
                                intent1.putExtra("isComingCall", false);
                                intent1.putExtra("headimagename","" + targetAvatar);
                                intent1.putExtra("nickname", "" + targetNickname);
                                startActivity(intent1);
                                voiceCallBtn.setEnabled(false);
                                toggleMore(null);
                            } else {
                                String toastString;
                                    toastString = "对方未关注你，不能视频/语音通话哦！";
                                Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
                            }
                        }
                        MobclickAgent.onEvent(mContext, "EaseMobYYTH");
                        pendingVoiceCall = false;
                    }else {
                        if (!EMClient.getInstance().isConnected())
                            Toast.makeText(this, noConnect, Toast.LENGTH_SHORT).show();
                        else {
                            if (targetRelation == 1) {
                                Intent intent1 = new Intent(this, VideoCallActivity.class);
                                intent1.putExtra("uid", targetUid);
                                intent1.putExtra("isComingCall", false);
                                intent1.putExtra("headimagename","" + targetAvatar);
                                intent1.putExtra("nickname", "" + targetNickname);
                                startActivity(intent1);
                                videoCallBtn.setEnabled(false);
                                toggleMore(null);
                            } else {
                                String toastString;
                                toastString = "对方未关注你，不能视频/语音通话哦！";
                                Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
                            }
                        }
                        MobclickAgent.onEvent(mContext, "EaseMobSPTH");
                    }

                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Press, drag and release drive the recording: press starts it, dragging above the button
     * switches to cancel, and release above the button discards the recording, while release
     * inside sends it.
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on each press, so that only this recording's timer can suppress the
                    // send on release.
                    recordTimeout = false;
                    if (!PermissionHelper.checkVoicePermission(ChatActivity.this)){
                        // Marks the coming permission result as coming from press-to-speak, so
                        // that case 126 does not treat it as a call.
                        skipPermissionResult = true;
                        tv_voice_press.setText("按住  说话");
                        return false;
                    }
                    if (!MessageSender.isSdcardExist()) {
                        String st = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(ChatActivity.this, st, Toast.LENGTH_SHORT).show();
                        tv_voice_press.setText("按住  说话");
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        // Stops any voice message that is playing before the recorder starts.
                        wakeLock.acquire();
                        if(AppState.getInstance().isPlaying){
                            AppState.getInstance().currentPlayer.stopPlayVoice();
                        }
                        tv_voice_press.setText("松开  结束");

                        recordingContainer.setVisibility(View.VISIBLE);
                        micImage.setVisibility(View.VISIBLE);
                        tv_record_text.setVisibility(View.GONE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, targetUid, getApplicationContext());
                        // The timer must start together with the recorder, so that recordings stop
                        // and are sent at the 60-second limit.
                        initRecordTimer();
                        recordCountDown.start();
                        // Returning true claims the gesture, so that the move and up events of
                        // this touch reach this listener.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        tv_voice_press.setText("按住  说话");
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                // A negative y means the finger is above the top edge of the button.
                // micAnimationPaused is set there so that micHandler does not replace the cancel
                // icon.
                case MotionEvent.ACTION_MOVE: {
                    if (event.getY() < 0) {
                        tv_voice_press.setText("松开  取消");
                        micImage.setImageDrawable(ContextCompat.getDrawable(ChatActivity.this, R.mipmap.ic_cancel_record));
                        micImage.setVisibility(View.VISIBLE);
                        tv_record_text.setVisibility(View.GONE);
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                        micAnimationPaused = true;
                    } else {
                        // Back inside the button, level animation resumes; since
                        // micAnimationPaused starts as true, frames only begin changing after the
                        // first move inside the button.
                        tv_voice_press.setText("松开  结束");
                        micAnimationPaused = false;
                        // In the last ten seconds the countdown text replaces the mic image.
                        if(recordNearTimeout){
                            micImage.setVisibility(View.GONE);
                            tv_record_text.setVisibility(View.VISIBLE);
                        }else{
                            micImage.setVisibility(View.VISIBLE);
                            tv_record_text.setVisibility(View.GONE);
                        }
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    micImage.setVisibility(View.VISIBLE);
                    tv_record_text.setVisibility(View.GONE);
                    tv_voice_press.setText("按住  说话");
                    // The timer is cancelled before the release is handled, so it cannot also send
                    // this recording.
                    recordCountDown.cancel();

                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();
                    } else {
                        // stop recording and send voice file
                        if(!recordTimeout){
                            sendVoiceMessage();
                        }
                    }
                    return true;

                default:
                    // Any other action, such as a cancel from the parent, hides the overlay and
                    // hands the recorder to voiceRecorder.discardRecording().
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (recordCountDown != null)
                        recordCountDown.cancel();
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }

    }

    /**
     * Sends the recording if stopRecoding returns a positive length, which is passed on as text.
     * -1011 shows the "no recording permission" toast, any other value the too-short toast, and an
     * exception the send-failure toast.
     */
    private void sendVoiceMessage() {
        String st1 = getResources().getString(R.string.Recording_without_permission);
        String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
        String st3 = getResources().getString(R.string.send_failure_please);
        try {
            int res = voiceRecorder.stopRecoding();
            if (res > 0) {
                // With canSendMedia false, the placeholder text R.string.chat_voice is sent
                // instead of the audio.
                if (canSend) {
                    if (canSendMedia) {
                        sendVoiceFile(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(targetUid), Integer.toString(res), false);
                    } else {
                        sendText(getResources().getString(R.string.chat_voice));
                    }
                }
            } else if (res == -1011) {
                Toast.makeText(this, st1, Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(this, st2, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, st3, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by every send in this class: success and error both redraw the list so the message
     * status updates. Error toasts are posted to the UI thread, with code 210 shown as the privacy
     * message and other codes as a generic failure.
     */
    private EMCallBack sendCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            if (recyclerView != null && messageAdapter != null) {
                messageAdapter.refresh();
            }
        }

        @Override
        public void onError(final int code, String error) {
            if (recyclerView != null && messageAdapter != null) {
                messageAdapter.refresh();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 210) {
                        Toast.makeText(mContext, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.send_fail)
                                +getString(R.string.connect_failuer_toast),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onProgress(int i, String s) {

        }
    };

    // 生成表情资源名列表
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    /**
     * Pages 1 to 3 take slices [0,20), [20,40) and [40,60), and page 4 takes the rest, which is 18
     * of the 78 names. Each page ends with a "delete_expression" entry, so the grids hold 21, 21,
     * 21 and 19 items.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        NoScrollGridView gv = (NoScrollGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        if (page == 1) {
            list.addAll(expressionNames.subList(0, 20));
        } else if (page == 2) {
            list.addAll(expressionNames.subList(20, 40));
        } else if (page == 3) {
            list.addAll(expressionNames.subList(40, 60));
        } else if (page == 4) {
            list.addAll(expressionNames.subList(60, expressionNames.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position).toString();
                try {
                    // 文字输入框可见时，才可输入表情
                    // 按住说话可见，不让输入表情
                    if (buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {

                        if (!filename.equals("delete_expression")) { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.fentavex.net.forum.util.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field
                                    .get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deletes back from the cursor. If the text from the last '[' to
                                // the cursor is a SmileUtils key, the whole token goes; otherwise
                                // one character goes. For example, with the cursor at 6 and '[' at
                                // 2, characters 2 to 6 are removed if they form a key, and
                                // otherwise only character 5.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                    int i = body.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = body.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    // 转发消息
    protected void forwardMessage(String forwardMsgId) {
        EMMessage forwardMsg = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        EMMessage.Type type = forwardMsg.getType();
        switch (type) {
            case TXT:
                sendText(((EMTextMessageBody) forwardMsg.getBody()).getMessage());
                break;
            case IMAGE:
                String filePath = ((EMImageMessageBody) forwardMsg.getBody()).getLocalUrl();
                if (filePath != null) {
                    // 原图不存在时发送缩略图
                    if (!new File(filePath).exists()) {
                        filePath = ImageLoader.getThumbnailPath(filePath);
                    }
                    if (canSend) {
                        if (canSendMedia) {
                            sendPicture(filePath);
                            break;
                        }
                        sendText(getResources().getString(R.string.chat_picture));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 隐藏软键盘(只用于Activity，Fragment暂不可用)
     */
    private void hideKeyboard() {
        if ((getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 重发消息的返回，不做处理
    private void onResendResult() {
    }

    /**
     * Keeps only a weak reference to the activity; the cases call the outer activity's methods.
     */
    class ChatHandler extends Handler {
        private WeakReference<ChatActivity> activityRef;

        ChatHandler(ChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) return;
            switch (msg.what) {
                case ChatHandlerWhat.CHAT_SEND_ENCOUNTER_TEXT:
                    sendEncounterText("哇哦！居然配对成功啦！很高兴认识你，我们来聊聊吧！");
                    break;
                case ChatHandlerWhat.CHAT_GIFT:
                    showGiftDialog();
                    break;
                case ChatHandlerWhat.CHAT_CARD_REFRESH:
                    messageAdapter.refreshSelectLast();
                    break;
                case ChatHandlerWhat.HIDE_KEYBOARD:
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Group and chat-room messages are matched by recipient, which is the group id, and
     * single-chat messages by sender. Only messages for this conversation scroll the list, once
     * per matching message.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username;
            // 群组消息
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // 单聊消息
                username = message.getFrom();
            }
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(targetUid)) {
                scrollToBottom();
            }
        }
    }
    /**
     * Set by the countdown's ticks and read by ACTION_MOVE to choose between the countdown text
     * and the mic image.
     */
    private boolean recordNearTimeout = false;
    /**
     * Set by the call buttons and read by the case 126 permission branch to pick a voice or a
     * video call.
     */
    private boolean pendingVoiceCall = false;
    /**
     * Set when press-to-speak finds the microphone permission missing; cleared by the first
     * granted case 126 result.
     */
    private boolean skipPermissionResult = false;

    /**
     * Reads command messages from the current peer only. Any action other than "card" updates
     * targetRelation from the "mefollowed" attribute (0 when it is absent). "card" and "sys_msg"
     * schedule a single list refresh.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        LogUtil.d("EMNotifierEvent", "EventNewCMDMessage");

        try {
            for (EMMessage message : messages) {

                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                String action = cmdMsgBody.action();
                String from = message.getFrom();
                if (!action.equals("card") && from.equals(targetUid)) {
                    targetRelation = message.getIntAttribute("mefollowed", 0);
                }
                if (action.equals("card") && from.equals(targetUid)) {
                    // The hasMessages check folds a burst of commands into one refresh, 100 ms
                    // after the first of them.
                    if (!chatHandler.hasMessages(ChatHandlerWhat.CHAT_CARD_REFRESH)) {
                        chatHandler.sendEmptyMessageDelayed(ChatHandlerWhat.CHAT_CARD_REFRESH, 100);
                    }

                }
                else if(action.equals("sys_msg") && from.equals(targetUid)){
                    if (!chatHandler.hasMessages(ChatHandlerWhat.CHAT_CARD_REFRESH)) {
                        chatHandler.sendEmptyMessageDelayed(ChatHandlerWhat.CHAT_CARD_REFRESH, 100);
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Read receipts, delivery reports, recalls and message changes all redraw the list on the UI
     * thread.
     */
    @Override
    public void onMessageRead(List<EMMessage> list) {
        refreshMessages();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        refreshMessages();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
        refreshMessages();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object o) {
        refreshMessages();
    }

    /**
     * History loads one second after the pull, on a Handler created on the UI thread.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreMessages();
            }
        }, 1000);
    }

    // 加载历史信息
    private void loadMoreMessages() {
        if (layoutManager.findFirstVisibleItemPosition() == 0 && !loadingMore && hasMoreMessages) {
            List<EMMessage> messages = null;
            try {
                messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
            } catch (Exception e) {
                swiperefreshlayout.setRefreshing(false);
                e.printStackTrace();
                return;
            }
            if (messages != null && messages.size() > 0) {
                messageAdapter.refreshData();
                messageAdapter.refreshSeekTo(messages.size() - 1);
                // A short page means the database is used up; for example, 7 of 20 sets
                // hasMoreMessages to false.
                if (messages.size() != pageSize) {
                    hasMoreMessages = false;
                }
                // While the unread banner is showing, loaded history counts toward it; for
                // example, 15 remaining minus 20 loaded hides the banner.
                if (llUnreadMsg.getVisibility() == View.VISIBLE) {
                    unreadCount -= messages.size();
                    if (unreadCount <= 0) {
                        llUnreadMsg.setVisibility(View.GONE);
                    }
                }
            } else {
                hasMoreMessages = false;
                if (llUnreadMsg.getVisibility() == View.VISIBLE) {
                    llUnreadMsg.setVisibility(View.GONE);
                }
            }
            loadingMore = false;
        } else {
            // Also shown when the first item is not visible, as well as when nothing is left to
            // load.
            Toast.makeText(this, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
        }
        // The refresh spinner is stopped on every path that reaches here; the catch branch above
        // stops it itself before returning.
        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
        }
    }

    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    // 联系人请求设置黑名单／取消黑名单请求
    private void setBlacklist(final String action, final String toUid) {
        if (blacklistRequest == null) {
            blacklistRequest = new ChatApi<>();
        }
        blacklistRequest.getBadmanRecord(action, toUid, new ApiResultCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    loadPermissions(false);
                    // Adding to the blacklist also shows the "not followed" label, since the
                    // follow bar is reset together with the blacklist state.
                    if (action.equals("0")) {
                        tv_no_follow.setVisibility(View.VISIBLE);
                        tv_followed.setVisibility(View.GONE);
                        tv_blacked.setVisibility(View.VISIBLE);
                        tv_no_black.setVisibility(View.GONE);
                        myRelation = 2;
                        BlackListSync.addToBlacklist(toUid);
                    } else {
                        myRelation = 0;
                        tv_blacked.setVisibility(View.GONE);
                        tv_no_black.setVisibility(View.VISIBLE);
                        BlackListSync.removeFromBlacklist(toUid);
                    }
                    if (isForbidden == 1 || targetRelation == 2 || myRelation == 2) {
                        hideKeyboard();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                    }
                }
            }
        });
    }

    /**
     * Status 1 follows and 0 unfollows. On success the labels and myRelation are updated at once,
     * loadPermissions(false) refreshes them from the server when it answers, and a relation-change
     * message tells the peer about the new state.
     */
    private void setFollow(final String toUid, final int status) {
        if (relationRequest == null) {
            relationRequest = new UserApi<>();
        }
        relationRequest.followUser("" + toUid, status, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    loadPermissions(false);
                    // Following also clears the blacklisted label and removes toUid from the local
                    // blacklist.
                    if (status == 1) {
                        myRelation = 1;
                        tv_no_black.setVisibility(View.VISIBLE);
                        tv_blacked.setVisibility(View.GONE);
                        tv_no_follow.setVisibility(View.GONE);
                        tv_followed.setVisibility(View.VISIBLE);
                        BlackListSync.removeFromBlacklist(toUid);
                    } else {
                        myRelation = 0;
                        tv_no_follow.setVisibility(View.VISIBLE);
                        tv_followed.setVisibility(View.GONE);
                    }
                    MessageSender.sendRelationChangedMessage(BlackListSync.getChatType(chatType), targetUid, targetNickname, targetAvatar,
                            targetRelation, myRelation,ignoreNotice);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes the bottom panel; only a second press leaves the screen, going to the
        // main screen for a task-root deep-link launch.
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
        } else if(fromExternalLink) {
            exitToMain();
        } else {
            finish();
        }
    }

    //防止按钮重复点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Opens the map screen with no preset location, and its result arrives as request code 4; a
     * second tap within 800 ms is ignored.
     */
    public void goToBaiduMap() {
        hideKeyboard();
        if (isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, BaiduMapActivity.class);
        intent.putExtra("latitude", 0);
        intent.putExtra("longitude", 0);
        intent.putExtra("address", "");
        startActivityForResult(intent, 4);
    }

    /**
     * What codes handled by ChatHandler; within this class only CHAT_SEND_ENCOUNTER_TEXT and
     * CHAT_CARD_REFRESH are posted, and chatHandler is also handed to MessageAdapter.
     */
    private static class ChatHandlerWhat {
        static final int CHAT_SEND_ENCOUNTER_TEXT = 0;
        static final int CHAT_GIFT = 2;
        static final int CHAT_CARD_REFRESH = 3;
        static final int HIDE_KEYBOARD = 4;
    }
}
