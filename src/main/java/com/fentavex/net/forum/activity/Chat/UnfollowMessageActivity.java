/*
 * Lists chat conversations whose latest message marks the peer as not followed, newest first, and
 * lets the user delete them all. initViews binds the views, then loadConversationList reads every
 * conversation from the chat manager, sorts them by last-message time, keeps the unfollowed ones
 * in the shared conversations list and marks them read. initRecyclerView hands that same list to
 * the adapter and shows the empty state if it stayed empty, so loading must come before it. The
 * clear button opens a confirm dialog whose confirm action deletes each listed conversation,
 * empties the adapter and shows the empty message.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.fragment.chat.history.ConversationAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class UnfollowMessageActivity extends BaseActivity {
    List<EMConversation> conversations = new ArrayList<>();
    @BindView(R.id.tool_bar) Toolbar toolbar;
    @BindView(R.id.rl_finish) RelativeLayout rl_finish;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.rl_clear_msg) RelativeLayout rl_clear_msg;
    ConversationAdapter adapter;

    ConfirmDialog clearDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binding looks each view up
        // by id and throws if a required view is absent.
        setContentView(R.layout.activity_unfollow_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        // Zero content insets let the custom toolbar layout reach both edges instead of starting
        // after the default inset.
        toolbar.setContentInsetsAbsolute(0,0);
        adapter = new ConversationAdapter(this);
        // The loading view shown here is dismissed at the end of initRecyclerView once the adapter
        // has its data.
        loadingHelper.showLoading(false);
        setClickListeners();
        loadConversationList();
        initRecyclerView();
    }

    private void initRecyclerView(){
        clearDialog = new ConfirmDialog(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setConversations(conversations);
        loadingHelper.dismissLoading();
        // Empty here means no conversation passed the follow filter in loadConversationList, not
        // that the user has no chats.
        if(conversations.size() == 0) {
            loadingHelper.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);
        }
    }

    private void setClickListeners(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.show();
                // The confirm listener is attached on every show, replacing the one set by the
                // previous click rather than stacking.
                clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllMessages();
                        clearDialog.dismiss();
                        adapter.clear();
                        loadingHelper.showEmpty(context.getString(R.string.chat_unfollow_empty_msg),false);
                    }
                });
            }
        });
    }

    private void clearAllMessages(){
        // Only the filtered conversations are walked, so followed chats survive the clear.
        ListIterator itor = conversations.listIterator();
        while (itor.hasNext()) {
            EMConversation conversation = (EMConversation) itor.next();
            EMMessage message = conversation.getLastMessage();
            String userName = message.getFrom();
            // If the last message was sent by the current user, the peer is the conversation's user name
            if (userName.equals("" + UserManager.getInstance().getUid())){
                userName = message.getUserName();
            }
            LogUtil.logVerbose("clearMsg","MyUid: " + UserManager.getInstance().getUid() + "; from: " + userName + "; username: " + message.getStringAttribute("from","") + "; to: " + message.getStringAttribute("to",""));
            // Deletion is keyed by the peer name found above; passing the current user's own uid
            // would target the wrong conversation.
            EMClient.getInstance().chatManager().deleteConversation(userName, true);
        }
    }

    protected void loadConversationList(){
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map's lock is held only while its values are copied into sortList, so sorting and
        // filtering run on the private copy.
        synchronized (conversationMap){
            for (EMConversation conversation:conversationMap.values()){
                // Conversations with no loaded messages are skipped because both the sort key and
                // the follow check read the last message.
                if (conversation.getAllMessages().size() != 0){
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),conversation));
                }
            }
        }

        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The uid is turned into a string so it can be compared with the sender name returned by
        // getFrom.
        String pi = UserManager.getInstance().getUid() + "";
        // Keep only conversations whose follow flag (seen from the current user's side) is 0
        for (Pair<Long, EMConversation> sortItem : sortList){
            // A missing attribute defaults to 1, so a conversation is listed only when the flag is
            // explicitly 0.
            int isFollowed = sortItem.second.getLastMessage().getFrom().equals(pi) ? sortItem.second.getLastMessage().getIntAttribute("mefollowed", 1) : sortItem.second.getLastMessage().getIntAttribute("followed", 1);
            if (isFollowed == 0){
                LogUtil.logVerbose("loadConversationList", "isfollowed==0");
                conversations.add(sortItem.second);
                // Opening this screen clears the unread count of every listed conversation.
                sortItem.second.markAllMessagesAsRead();
            }
        }
    }

    // Sorts by last message time, newest first
    private void sortConversations(List<Pair<Long,EMConversation>> list){
        Collections.sort(list,new Comparator() {

            @Override
            public int compare(Object object1, Object object2) {
                return compareByTime((Pair<Long, EMConversation>)object1,(Pair<Long, EMConversation>)object2);
            }

            public int compareByTime(Pair<Long, EMConversation> conversation1, Pair<Long, EMConversation> conversation2) {
                // Comparing longValue avoids testing two boxed Long objects for identity, which ==
                // would do.
                if (conversation1.first.longValue() == conversation2.first.longValue()) {
                    return 0;
                }else if (conversation2.first > conversation1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity.
        finish();
    }
}
