/*
 * Lists the logged-in user's EMClient conversations, newest last message first, and adds local
 * notice conversations for comment, like, wallet, daily topic and @ senders that are missing. Work
 * goes through one Handler by code: connection callbacks post 0 or 1, and bus events post 1000 or
 * 1300. Code 1000 scans the adapter's current list and then posts 1001, which saves the missing
 * notices and dismisses the loading view. The six has...Conversation flags are state shared
 * between that scan and the save. Callers clear them before each rescan, because the scan only
 * ever sets them to true.
 */
package com.fentavex.net.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.event.LoginOutEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.ConversationRefreshEvent;
import com.fentavex.net.forum.event.GroupSubmitResult;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.fragment.chat.history.ConversationAdapter;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 显示所有会话记录的fragment
 */
public class ChatAllHistoryFragment extends BaseFragment {

    /**
     * These five fields are assigned by ChatAllHistoryFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.ll_error_item)
    LinearLayout errorItemContainer;
    @BindView(R.id.tv_connect_errormsg)
    TextView tv_connect_errormsg;
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;

    /**
     * Kept so that onPreload can read the first visible position before it scrolls.
     */
    private LinearLayoutManager layoutManager;
    private ConversationAdapter conversationAdapter;
    private static Spannable highlightText;

    /**
     * Set only by connectionListener and false at the start, so onResume does not refresh until
     * the first onConnected has arrived.
     */
    private boolean connected = false;
    /**
     * Mirrors the last onHiddenChanged value; onResume skips all work while it is true.
     */
    protected boolean hidden;
    /**
     * Created on the first welcome send and reused after that.
     */
    private ChatApi<String> adminSender;
    /**
     * Each flag is true once the scan has found a conversation whose last message has that
     * notice's username; saveSystemMessages creates a notice only while its flag is false.
     */
    private boolean hasAdminConversation = false;
    private boolean hasCommentConversation = false;
    private boolean hasLikeConversation = false;
    private boolean hasWalletConversation = false;
    private boolean hasDailyTopicConversation = false;
    private boolean hasAtConversation = false;
    /**
     * Stays true until saveSystemMessages has run once, or until initViews finds no login; while
     * it is true, onResume does not start its short-list rescan.
     */
    private boolean firstLoad = true;

    /**
     * The scan is posted to the handler, so the adapter list and the flags are read on the
     * handler's thread. It ends in 1001 in every case, so each scan is followed by one save pass.
     */
    private void checkSystemConversations() {
        LogUtil.logVerbose("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop can only set flags, never clear them, so callers must clear them first
                // or a notice deleted since the last scan is never recreated.
                if (conversationAdapter.getConversations().size() > 0) {
                    LogUtil.logVerbose("sendSomeMusrMessage", "conversationList.size()>0");
                    for (int i = 0; i < conversationAdapter.getConversations().size(); i++) {
                        // Appending "" turns a null username into the text "null", so the equals
                        // checks below cannot throw.
                        String conversation = conversationAdapter.getConversations().get(i).getLastMessage().getUserName() + "";
                        LogUtil.logVerbose("sendSomeMusrMessage", conversation);
                        if (conversation.equals(AppUtil.getString(R.string.hxadmin_uid))) {
                            hasAdminConversation = true;
                        }
                        if (conversation.equals("comment")) {
                            hasCommentConversation = true;
                        }
                        if (conversation.equals("like")) {
                            hasLikeConversation = true;
                        }
                        if (conversation.equals("qianfan_wallet_notice")) {
                            hasWalletConversation = true;
                        }
                        if (conversation.equals("qianfan_daily_topic")) {
                            hasDailyTopicConversation = true;
                        }
                        if (conversation.equals("qianfan_at")) {
                            hasAtConversation = true;
                        }
                    }
                } else {
                    LogUtil.logVerbose("sendSomeMusrMessage", "conversationList.size()==0");
                    clearSystemConversationFlags();
                }
                handler.sendEmptyMessage(1001);
            }
        });

    }

    /**
     * The notices are written to local storage with saveMessage and are not sent over the network;
     * only the admin case sends anything. Any exception stops the remaining notices, but firstLoad
     * still becomes false.
     */
    private void saveSystemMessages() {
        try {
            LogUtil.logVerbose("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
            EMMessage emMessage;
            if (UserManager.getInstance().isLogin()) {
                // The admin flag is set to true whether or not a welcome was sent, so a later pass
                // in the same cycle does not call hasAdminMessages again.
                if (hasAdminConversation == false) {
                    if (hasAdminMessages() == false) {
                        LogUtil.logVerbose("sendEmptyHXMessage", "hasKeFu");
                        sendAdminWelcome();
                    }
                    hasAdminConversation = true;
                }
                if (hasCommentConversation == false) {
                    LogUtil.logVerbose("sendEmptyHXMessage", "hasReply");
                    emMessage = createSystemMessage("comment",
                            "评论通知",
                            "http://pic.forum.example/attachment/upload/small/46/1685246.jpg",
                            "点击查看别人给你的评论哦", false);
                    EMClient.getInstance().chatManager().saveMessage(emMessage);
                }
                if (hasLikeConversation == false) {
                    LogUtil.logVerbose("sendEmptyHXMessage", "hasLike");
                    emMessage = createSystemMessage("like",
                            "点赞通知",
                            "http://pic.forum.example/attachment/upload/small/46/1685246.jpg",
                            "点击查看别人给你的赞哦", false);
                    EMClient.getInstance().chatManager().saveMessage(emMessage);
                }
                if (hasWalletConversation == false) {
                    LogUtil.logVerbose("sendEmptyHXMessage", "hasGold");
                    emMessage = createSystemMessage("qianfan_wallet_notice",
                            "钱包通知",
                            "http://image.forum.example/gold_pocket.png",
                            "点击查看记录", false);
                    EMClient.getInstance().chatManager().saveMessage(emMessage);
                }
                // When the hide_message_list_today_hot resource is true, the daily topic
                // conversation is deleted if the scan found it, rather than created.
                if (AppUtil.getBoolean(R.bool.hide_message_list_today_hot) == false) {
                    if (hasDailyTopicConversation == false) {
                        LogUtil.logVerbose("sendEmptyHXMessage", "hasTodayHot");
                        emMessage = createSystemMessage("qianfan_daily_topic", AppUtil.getString(R.string.today_hot_name),
                                "http://image.forum.example/gold_pocket.png",
                                "点击查看最新热点", false);
                        EMClient.getInstance().chatManager().saveMessage(emMessage);
                    }
                } else {
                    if (hasDailyTopicConversation == true) {
                        EMClient.getInstance().chatManager().deleteConversation("qianfan_daily_topic", false);
                    }
                }

                if (hasAtConversation == false) {
                    LogUtil.logVerbose("sendEmptyHXMessage", "hasAtme");
                    emMessage = createSystemMessage("qianfan_at", "@我的",
                            "http://image.forum.example/gold_pocket.png",
                            "点击查看@你的通知", false);
                    EMClient.getInstance().chatManager().saveMessage(emMessage);
                }
                // The notices are no chat's conversation, so no chat page refreshes for them.
                MyApplication.getBus().post(new ConversationRefreshEvent("", true));

            } else {
                LogUtil.logVerbose("sendEmptyHXMessage", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when logged out or after an exception, so onResume can rescan after the
        // first attempt.
        firstLoad = false;
    }

    /**
     * Builds a received TXT message from `to` to the current uid. Empty content becomes a single
     * space. The last argument is passed straight to setUnread, so the false used by every caller
     * leaves the notice not unread. The string attributes carry the display name and both avatars.
     * Returns null if building throws.
     */
    private EMMessage createSystemMessage(String to, String toName, String headImage, String content,
                                          boolean read) {
        EMMessage emMessage = null;
        try {
            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody textMsgBody;
            if (StringUtils.isEmpty(content)) {
                textMsgBody = new EMTextMessageBody(" ");
            } else {
                textMsgBody = new EMTextMessageBody(content + "");
            }
            emMessage.addBody(textMsgBody);
            emMessage.setFrom(to);
            emMessage.setUnread(read);
            emMessage.setAttribute("from", toName + "");
            emMessage.setAttribute("fheadimg", headImage + "");
            emMessage.setAttribute("theadimg", UserManager.getInstance().getFaceUrl() + "");
            emMessage.setAttribute("to", UserManager.getInstance().getUserName() + "");
            emMessage.setAttribute("followed", 1);//是否关注
            emMessage.setTo(UserManager.getInstance().getUid() + "");
            // The current time becomes the last message time, so getConversationList sorts a new
            // notice to the top.
            emMessage.setMsgTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return emMessage;
    }

    /**
     * Shows the loading view before setup. It is dismissed by handler code 1001 or by
     * handleDisconnected.
     */
    @Override
    protected void initAfterCreate() {
        loadingView.showLoading(false);
        initViews();
    }

    //是否在别的地方登录
    protected boolean conflicted;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (conflicted) {
            outState.putBoolean("isConflict", true);
        }
    }


    /**
     * Built without an explicit looper, so it uses the looper of the thread that creates the
     * fragment. The codes are: 0 disconnected UI, 1 connected UI, 1300 list refresh, 1000 scan,
     * 1001 save and dismiss loading, 1234 admin welcome.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:  //关于网络
                    handleDisconnected();
                    break;
                case 1:  //关于网络
                    handleConnected();
                    break;
                case 1300:
                    refreshConversations();
                    break;
                case 1000:  //关于消息列表
                    checkSystemConversations();
                    break;
                case 1001:
                    saveSystemMessages();
                    loadingView.dismissLoadingView();
                    break;
                case 1234:
                    sendAdminWelcome();
                    break;
            }
        }
    };

    /**
     * Registers with the bus and the connection listener, and onDestroy undoes both. The adapter
     * is filled only when logged in; otherwise the list is hidden and firstLoad is cleared. An
     * exception anywhere skips every later step, including adding the listener.
     */
    private void initViews() {
        try {
            //设置下拉刷新
            swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            //为SwipeRefreshLayout设置刷新事件
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh waits one second, rebuilds the list, then stops the spinner.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshConversations();
                            // 停止刷新
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000); // 1秒钟后发送消息，停止刷新
                }
            });
            MyApplication.getBus().register(this);
            recyclerView.setHasFixedSize(true);
            layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Must be assigned before the first refresh; refreshConversations does nothing while
            // it is null.
            conversationAdapter = new ConversationAdapter(context);
            recyclerView.setAdapter(conversationAdapter);
            if (UserManager.getInstance().isLogin()) {
                conversationAdapter.setConversations(getConversationList());
                swiperefreshlayout.setVisibility(View.VISIBLE);
            } else {
                swiperefreshlayout.setVisibility(View.GONE);
                firstLoad = false;
            }
            EMClient.getInstance().addConnectionListener(connectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Refreshes whenever the fragment becomes visible again, unless a conflict has been flagged.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && !conflicted) {
            refreshConversations();
        }
    }

    /**
     * Runs only while visible and connected. After the first load, a logged-in list with at most
     * two items clears the flags and schedules a scan in one second. For example, if only the
     * comment and like notices remain, the scan finds the other notices missing and saves them
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logVerbose(this.getClass().getSimpleName(), "onResume");
        if (!hidden && connected) {
            refreshConversations();
            if (firstLoad == false) {
                LogUtil.logVerbose("sendEmptyHXMessage", "onResume");
                if (conversationAdapter.getItemCount() <= 2 && UserManager.getInstance().isLogin()) {
                    clearSystemConversationFlags();
                    loadingView.showLoading(false);
                    // A pending 1000 is not duplicated, so onResume, handleConnected and
                    // LoginEvent arriving within the same second cause one scan.
                    if (!handler.hasMessages(1000)) {
                        handler.sendEmptyMessageDelayed(1000, 1000);
                    }
                }
            }
        }
    }

    /**
     * The listed error codes only set conflicted and post nothing, so the disconnected UI is not
     * run for them. Every other code posts 0. onConnected posts 1, which refreshes the list and
     * starts a scan.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            connected = false;
            // 被移除、在其他设备登录、被限制或被踢下线时标记为冲突
            if (error == 207 || error == 206
                    || error == 305 || error == 216
                    || error == 217) {
                conflicted = true;
                LogUtil.logVerbose("onDisconnected", "error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");
            } else {
                handler.sendEmptyMessage(0);
                LogUtil.logVerbose("sendEmptyHXMessage", "onDisconnected");
            }

        }

        @Override
        public void onConnected() {
            connected = true;
            handler.sendEmptyMessage(1);
            LogUtil.logVerbose("sendEmptyHXMessage", "onConnected");
        }
    };

    /**
     * Undoes the bus registration and the listener added in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * Uses the admin uid from SettingManager as the conversation id, or the hxadmin_uid string
     * when that uid is 0. Returns true at once if any messages are already loaded. If none are,
     * msgId stays null and up to 10 are loaded from the database, and the result becomes
     * getAllMsgCount() > 0. For example, 0 loaded and 3 stored loads them and returns true.
     */
    public boolean hasAdminMessages() {
        int uid = SettingManager.getInstance().getAdminUid();
        String username = "";
        if (uid == 0) {
            username = AppUtil.getString(R.string.hxadmin_uid);
        } else {
            username = uid + "";
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username, EMConversation.EMConversationType.Chat, true);
        List<EMMessage> messages = conversation.getAllMessages();
        int msgCount = messages != null ? messages.size() : 0;
        if (msgCount > 0) {
            return true;
        }
        if (msgCount < conversation.getAllMsgCount() && msgCount < 10) {
            String msgId = null;
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 10);
        }
        if (conversation.getAllMsgCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取所有会话
     */
    protected List<EMConversation> getConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // 过滤掉message size为0的conversation
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts in descending order of time. Times 100 and 200 compare as 1, so 200 comes first.
        // Equal times give 0, and the stable Collections.sort then keeps their map order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    /**
     * HX掉线通知
     */
    protected void handleDisconnected() {
        try {
            LogUtil.logVerbose("onConnectionDisconnected", "执行了onConnectionDisconnected");
            if (!UserManager.getInstance().isLogin()) {
                if (!(swiperefreshlayout == null)) {
                    swiperefreshlayout.setVisibility(View.GONE);
                }
            }
            loadingView.dismissLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示连上了HX服务器\接收到HX连接通知
     */
    protected void handleConnected() {
        try {
            loadingView.showLoading(false);
            errorItemContainer.setVisibility(View.GONE);
            swiperefreshlayout.setVisibility(View.VISIBLE);
            refreshConversations();
            clearSystemConversationFlags();
            if (!handler.hasMessages(1000)) {
                handler.sendEmptyMessageDelayed(1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from EMClient. It is called by handler code 1300, pull-to-refresh,
     * onPreload, onResume, onHiddenChanged and chat-page events. It does nothing when logged out
     * or before initViews has built the adapter.
     */
    public void refreshConversations() {
        try {
            if (UserManager.getInstance().isLogin() == true) {
                LogUtil.logVerbose("ChatAllHistoryFragment", "执行了refresh");
                if (conversationAdapter != null) {
                    List<EMConversation> conversationList = getConversationList();
                    conversationAdapter.setConversations(conversationList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送管理员的欢迎信息
     */
    private void sendAdminWelcome() {
        if (UserManager.getInstance().getUid() == SettingManager.getInstance().getAdminUid()) {
            return;
        }
        if (adminSender == null) {
            adminSender = new ChatApi<String>();
        }
        String message = AppUtil.getString(R.string.hxadmin_message);
        message = message.replace("示例论坛", getResources().getString(R.string.app_name));
        adminSender.sendMessage(
                AppUtil.getString(R.string.hxadmin_uid) + "", AppUtil.getString(R.string.hxadmin_name) + "",
                AppUtil.getString(R.string.hxadmin_image) + "",
                String.valueOf(UserManager.getInstance().getUid()),
                UserManager.getInstance().getFaceUrl() + "",
                UserManager.getInstance().getUserName() + "",
                message, new ApiResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                    }
                });
    }

    /**
     * 处理LoginOutEvent
     */
    public void onEventMainThread(LoginOutEvent loginOutEvent) {
        LogUtil.logVerbose("onEventMainThread", "收到了LoginOutEvent");
        // Only empties the adapter; the notice flags are cleared later by the LoginEvent handler.
        conversationAdapter.clear();
    }

    /**
     * 建群提交审核后提示用户等待
     */
    public void onEvent(GroupSubmitResult textEvent) {
        // The dialog shows only when a new group (id 0) was submitted.
        if (textEvent.isSuccess() != true || textEvent.getGid() != 0) {
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showInfo("你创建的群已提交后台审核，请耐心等待", "确定");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 刷新会话列表
     */

    public void onEvent(ConversationRefreshEvent conversationRefreshEvent) {
        // Goes through the handler, so the rebuild runs on the handler's thread whatever thread
        // delivers the event.
        handler.sendEmptyMessage(1300);
    }

    private void clearSystemConversationFlags() {
        hasAdminConversation = false;
        hasCommentConversation = false;
        hasLikeConversation = false;
        hasWalletConversation = false;
        hasDailyTopicConversation = false;
        hasAtConversation = false;
    }

    /**
     * 重新检查系统会话
     */
    public void onEvent(LoginEvent loginEvent) {
        // Clears the flags so that a new login rescans and recreates its notices, using the same
        // one-second delay and the same guard as onResume.
        clearSystemConversationFlags();
        if (!handler.hasMessages(1000)) {
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    /**
     * 来自聊天页的事件时刷新会话列表
     */
    public void onEvent(PayResultEvent payResultEvent) {
        if (payResultEvent == null) {
            return;
        }
        // Only events tagged with ChatActivity's simple name trigger a refresh; a null event is
        // ignored.
        if (payResultEvent.getTag().equals(ChatActivity.class.getSimpleName())) {
            refreshConversations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logVerbose("onStop", "onStop");
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logVerbose("onPause", "onPause");
    }

    /**
     * 滚动置顶然后刷新
     */
    @Override
    public void onPreload() {
        if (recyclerView != null) {
            // When the list is more than 20 items down, it first jumps to item 20, so the smooth
            // scroll to the top covers at most 20 items.
            if (layoutManager.findFirstVisibleItemPosition()>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (swiperefreshlayout != null) {
                if (swiperefreshlayout.isRefreshing() != true) {
                    // 设置顶部正在刷新
                    swiperefreshlayout.setRefreshing(true);
                    // Mirrors the pull-to-refresh handler: it rebuilds after one second and then
                    // hides the spinner it showed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshConversations();
                            // 停止刷新
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000); // 1秒钟后发送消息，停止刷新
                }
            }
        }
    }
}
