/*
 * Lets the user pick one or more chat targets (recent conversations, contacts or groups) and
 * forward the ShareEntity from the launching intent to them. initViews builds the RecentlyAdapter
 * and the SearchRecyclerView and hands both the same handler, so taps on either arrive as handler
 * messages. getData then fills both views from local conversations and cached contacts and groups,
 * and starts network refreshes. recentlyList holds the current multi-choose selection and is kept
 * in step with the adapter's chosen uids, the search view and the send button. Forwarding goes
 * through RedPacketSender.showForwardDialog, and a ChatShareSentEvent on the bus closes the
 * screen.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.RecentlyAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.ChatShareSentEvent;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.entity.chat.ResultContactsEntity;
import com.fentavex.net.forum.entity.my.ChatRecentlysEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.RedPacketSender;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.SearchRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatRecentlyActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecentlyAdapter adapter;
    private TextView rightTitleView,finishView,titleView;
    /**
     * Multi-choose selection; the same list object is given to the adapter constructor and to
     * searchRecyclerView.setChooseData, and every change here is followed by updateSendButton.
     */
    private List<ChatRecentlyEntity> recentlyList = new ArrayList<>();
    private SearchRecyclerView searchRecyclerView;
    private ChatApi<ResultContactsEntity> contactsRequest;
    private ChatApi<MyGroupEntity>  groupRequest;
    private ProgressDialog progressDialog;
    private ShareEntity shareEntity;
    private Toolbar toolbar;


    /**
     * Message codes handled: 1 re-syncs the selection into the search view, 2 removes a uid, 3
     * handles a tap on a chat, 100 forwards directly, 101 and 102 end the image download, 1000
     * only hides the keyboard.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 :
                    hideSoftInput();
                    searchRecyclerView.setChooseData(recentlyList);
                    updateSendButton();
                    break ;
                case 2 :
                    // A null uid is ignored; otherwise only the first entry with that uid leaves
                    // both the list and the adapter's chosen set.
                    String uid = (String)msg.obj ;
                    if(uid != null) {
                        for(int i=0; i<recentlyList.size(); i++) {
                            if(recentlyList.get(i).getUid().equals(uid)) {
                                recentlyList.remove(i) ;
                                adapter.removeChoose(uid);
                                break ;
                            }
                        }
                        updateSendButton();
                        searchRecyclerView.refreshData();
                    }
                    break ;
                case 3 :
                    hideSoftInput();
                    /** 转发 */
                    ChatRecentlyEntity entity = (ChatRecentlyEntity)msg.obj ;
                    if(entity !=  null) {
                        // In multi-choose a tap toggles the chat: with [a, b] selected, tapping b
                        // gives [a] and tapping c gives [a, b, c], and the button then shows the
                        // new count.
                        if(adapter.isMultiChoose()) {
                            boolean isHas = false ;
                            for(int i=0; i<recentlyList.size(); i++) {
                                if(recentlyList.get(i).getUid().equals(entity.getUid())) {
                                    recentlyList.remove(i) ;
                                    adapter.removeChoose(entity.getUid());
                                    isHas = true ;
                                    break ;
                                }
                            }
                            if(!isHas) {
                                recentlyList.add(entity) ;
                                adapter.addChoose(entity.getUid());
                            }
                            searchRecyclerView.setChooseData(recentlyList);
                            updateSendButton();
                        }else{
                            // In single-choose mode a tap forwards to that one chat at once.
                            showForwardDialog(entity);
                        }
                    }
                    break ;
                case 100 :
                    hideSoftInput();
                    showForwardDialog((ChatRecentlyEntity)msg.obj);
                    break ;
                case 101:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The share's image URL is replaced by the string carried in the message, so
                    // later forwarding uses that value.
                    shareEntity.setImageUrl((String) msg.obj);
                    break;
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext,"图片保存失败,请稍后再试",Toast.LENGTH_SHORT).show();
                    // Without the image the share cannot go on, so the screen closes after the
                    // toast.
                    finish();
                    break;
                case 1000 :
                    hideSoftInput();
                    break ;
            }
        }
    };

    @Override
    protected void initLayout() {

    }

    /**
     * Shows the selection count, e.g. 3 chosen gives "发送(3)" in the stronger color; an empty
     * selection shows the bare label in the paler color.
     */
    private void updateSendButton() {
        if(recentlyList.size() >0) {
            rightTitleView.setText("发送(" + recentlyList.size() + ")");
            rightTitleView.setTextColor(getResources().getColor(R.color.color_15bfff));
        }else{
            rightTitleView.setText("发送");
            rightTitleView.setTextColor(getResources().getColor(R.color.color_b2ebff));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_recently);
        setSlidrCanBack();
        // Registered so that a ChatShareSentEvent closes the screen. It is unregistered in
        // onDestroy.
        MyApplication.getBus().register(this);
        // Order matters: getData uses the adapter and shareEntity, which initViews creates and
        // reads.
        findViews();
        initViews();
        getData();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        finishView = (TextView) findViewById(R.id.tv_finish);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchRecyclerView = (SearchRecyclerView) findViewById(R.id.recyclerView_search) ;
    }

    private void initViews() {
        setupToolbarTitle(toolbar,"");
        titleView.setText("选择一个聊天");
        if (getIntent() != null) {
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("entity");
        }
        // shareEntity is read before the adapter is built because the adapter receives it.
        adapter = new RecentlyAdapter(this,handler,recentlyList,shareEntity);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // The search view reports through the same handler, so its picks run through the same
        // message cases as the main list.
        searchRecyclerView.setHandler(handler);
        rightTitleView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    public void getData(){
        // Local data is shown first; loadContacts and loadGroups then replace the contact and
        // group data when their requests succeed.
        List<ChatRecentlyEntity> list = loadRecentChats() ;
        adapter.setData(list);
        searchRecyclerView.setRecentlyData(list);
        searchRecyclerView.setChatData(MyApplication.getInstance().getContactsDataEntity());
        searchRecyclerView.setGroupData(MyApplication.getInstance().getGroupEntityList());
        loadContacts();
        loadGroups() ;
        if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent())
                && !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http")
                || shareEntity.getShareType() == 2
                && !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http")) {
            // The dialog is reused across calls and cannot be dismissed by an outside touch, so it
            // stays up until message 101 or 102 arrives.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            progressDialog.setMessage("正在下载图片");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            FileUtil.downloadImage(shareEntity.getImageUrl(),handler);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_title :
                hideSoftInput();
                // The first tap switches into multi-choose and relabels the bar; in multi-choose
                // the same button opens the forward dialog for the whole selection.
                if(!adapter.isMultiChoose()) {
                    titleView.setText("选择多个聊天");
                    rightTitleView.setText("发送") ;
                    finishView.setText("取消");
                    rightTitleView.setTextColor(getResources().getColor(R.color.color_b2ebff));
                    adapter.changeMultiChoose();
                    searchRecyclerView.setMultiChoose(adapter.isMultiChoose()) ;
                }else{
                    showMultiForwardDialog();
                }
                break ;
            case R.id.tv_finish :
                hideSoftInput();
                // The finish view serves as both close and cancel, told apart by its current text:
                // "关闭" leaves the screen, any other text ends multi-choose.
                if(finishView.getText().toString().equals("关闭")) {
                    onBackPressed();
                    return ;
                }
                titleView.setText("选择一个聊天");
                rightTitleView.setText("多选") ;
                rightTitleView.setTextColor(getResources().getColor(R.color.color_666666));
                finishView.setText("关闭");
                recentlyList.clear();
                // changeMultiChoose is a toggle used in both branches, and the search view then
                // copies the adapter's resulting mode.
                adapter.changeMultiChoose();
                searchRecyclerView.setMultiChoose(adapter.isMultiChoose()) ;
                break ;
        }
    }

    /** 显示转发弹出层 */
    private void showMultiForwardDialog() {
        // Passes the live selection list with the flag true, while the single-chat path below
        // passes a one-item list with false.
        RedPacketSender.showForwardDialog(this, getSupportFragmentManager(),recentlyList, shareEntity, true);
    }

    /** 显示转发弹出层 */
    private void showForwardDialog(ChatRecentlyEntity entity) {
        if(entity != null) {
            List<ChatRecentlyEntity> list = new ArrayList<>() ;
            list.add(entity);
            RedPacketSender.showForwardDialog(this, getSupportFragmentManager(), list, shareEntity, false);
        }
    }

    /**
     * 通讯录
     */
    private void loadContacts() {
        // The request object is created lazily and reused on later calls.
        if (contactsRequest == null) {
            contactsRequest = new ChatApi<>();
        }
        contactsRequest.getFollowers(new ApiResultCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity Response) {
                super.onSuccess(Response);
                // Only ret 0 with data counts as success; the result is cached app-wide and pushed
                // to the search view, otherwise the cached data set in getData stays.
                if (Response.getRet() == 0 && Response.getData() != null) {
                    MyApplication.getInstance().setContactsDataEntity(Response.getData());
                    searchRecyclerView.setChatData(Response.getData());
                }
            }
        });
    }

    /**
     * 群组
     */
    private void loadGroups() {
        if (groupRequest == null) {
            groupRequest = new ChatApi<>();
        }
        groupRequest.getMyAllGroups(new ApiResultCallback<MyGroupEntity>() {
            @Override
            public void onSuccess(MyGroupEntity Response) {
                super.onSuccess(Response);
                // Also requires a non-null group list; the search view is then fed from the
                // app-wide cache just written.
                if (Response.getRet() == 0 && Response.getData() != null && Response.getData().getList()!= null) {
                    MyApplication.getInstance().setGroupEntityList(Response.getData().getList());
                    searchRecyclerView.setGroupData(MyApplication.getInstance().getGroupEntityList());

                }
            }
        });
    }

    /**
     * 最新聊天
     */
    protected List<ChatRecentlyEntity> loadRecentChats()
    {
        // Builds (last message time, conversation) pairs, sorts them newest first, and turns each
        // chat into a ChatRecentlyEntity.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration holds the map's lock so that other code synchronizing on the same map cannot
        // change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are skipped because they have no last message
                // time to sort by.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation
                            .getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is only printed and the list keeps map order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ChatRecentlyEntity> list = new ArrayList<ChatRecentlyEntity>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // Drops conversations whose last message came from any of the listed system or
            // notification sender ids, so only person and group chats remain.
            if (sortItem.second != null
                    && sortItem.second.getLastMessage() != null
                    && !sortItem.second.getLastMessage().getFrom()
                    .equals("system") && !sortItem.second.getLastMessage().getFrom()
                    .equals("notice") && !sortItem.second.getLastMessage().getFrom()
                    .equals("nearby") && !sortItem.second.getLastMessage().getFrom()
                    .equals("like") && !sortItem.second.getLastMessage().getFrom()
                    .equals("comment") && !sortItem.second.getLastMessage().getFrom()
                    .equals("qianfan_daily_topic") && !sortItem.second.getLastMessage().getFrom()
                    .equals("qianfan_make_friend") && !sortItem.second.getLastMessage().getFrom()
                    .equals("qianfan_wallet_notice") && !sortItem.second.getLastMessage().getFrom()
                    .equals("qianfan_at") && !sortItem.second.getLastMessage().getFrom()
                    .equals("qianfan_group_notice")) {
                String username = "" ;
                String avatar = "" ;
                String nickName = "";
                int groupType = 0 ;
                EMMessage message = sortItem.second.getLastMessage() ;
                // Group chat: the id is the conversation id, and the name comes from the local
                // group, else the "groupname" attribute, else the fallback "群组"; groupType becomes
                // 1.
                if(message.getChatType() == EMMessage.ChatType.GroupChat){
                    //群聊信息，显示群名称
                    groupType = 1 ;
                    username = sortItem.second.conversationId() ;
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(username) ;
                    if(group != null) {
                        nickName = "" + group.getGroupName();
                    }else if(!TextUtils.isEmpty(message.getStringAttribute("groupname", ""))){
                        nickName = "" + message.getStringAttribute("groupname", "") ;
                    }else{
                        nickName = "群组" ;
                    }
                    avatar = message.getStringAttribute("groupimage","") ;
                }else if(message.getChatType() == EMMessage.ChatType.Chat){
                    //单聊信息
                    username = message.getFrom();
                    // If the current user sent the last message, the peer is the recipient: with
                    // uid 42 and a message from "42" to "77", the entity gets uid "77" and the
                    // "to" and "theadimg" attributes.
                    if(username.equals("" + UserManager.getInstance().getUid())) {
                        nickName = message.getStringAttribute("to","");
                        avatar = message.getStringAttribute("theadimg","");
                        username = message.getTo();
                    }else{
                        nickName = message.getStringAttribute("from","");
                        avatar = message.getStringAttribute("fheadimg","");
                    }
                }
                // Chat types other than group and single still add an entry, with empty uid, name
                // and avatar and groupType 0.
                list.add(new ChatRecentlyEntity(username,nickName,avatar,groupType)) ;
            }
        }
        return  list ;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Descending by time: stamps 5 and 9 give 9 first; equal stamps return 0 and keep their
        // order because Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returning OK appends the extra picks to the selection, the search view, the
        // adapter's chosen set and the button count.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ChatRecentlysEntity entity = (ChatRecentlysEntity)data.getSerializableExtra("entity");
            recentlyList.addAll(entity.getList());
            searchRecyclerView.setChooseData(recentlyList);
            adapter.addChooseList(entity.getList());
            updateSendButton();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bus registration in initViews.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Any ChatShareSentEvent posted on the bus closes this screen.
     */
    public void onEvent(ChatShareSentEvent mEvent) {
        finish();
    }
}
