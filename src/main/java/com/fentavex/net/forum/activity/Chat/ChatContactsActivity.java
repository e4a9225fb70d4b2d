/*
 * Lets the user pick chat contacts, either one at a time to share content or several at once to
 * return to the caller as a result. Contacts come from a list cached on MyApplication. If that
 * cache is empty they are fetched once through ChatApi. They are then fed to both the indexed list
 * and the search list. Both views are given the same Handler, whose messages keep recentChats, the
 * adapter's selected ids and the search list's selected data in step. In multi-choose mode the
 * done button hands the selection back; in single mode a pick opens the share flow through
 * RedPacketSender.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ContactsAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.chat.ResultContactsEntity;
import com.fentavex.net.forum.entity.my.ChatRecentlysEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.event.ChatShareSentEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.RedPacketSender;
import com.fentavex.net.forum.wedgit.IndexableRecyclerView;
import com.fentavex.net.forum.wedgit.SearchRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsActivity extends BaseActivity {

    private IndexableRecyclerView contactsList;
    private Toolbar toolbar;
    private SearchRecyclerView searchList;
    private TextView doneView;
    private ChatApi<ResultContactsEntity> contactsRequest;
    private boolean multiChoose;
    private ContactsAdapter contactsAdapter;
    private ShareEntity shareEntity;
    private ArrayList<String> originData;
    /**
     * The current selection, in pick order. The same list object is given to ContactsAdapter and
     * is returned wrapped in ChatRecentlysEntity when done is pressed.
     */
    private List<ChatRecentlyEntity> recentChats = new ArrayList<>();//已选择
    /**
     * Dispatches on msg.what: 1 re-pushes the selection to the search list and button, 2 deselects
     * the uid carried as a String, 3 toggles or shares the ChatRecentlyEntity carried, 100 shares
     * it directly and 1000 only hides the keyboard. Other codes are ignored, and each handled case
     * hides the soft keyboard first.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    hideSoftInput();
                    searchList.setSelectedData(recentChats);
                    updateDoneButton();
                    break;

                case 2://删除一项
                    hideSoftInput();
                    String key = (String) msg.obj;
                    // A null key skips both the removal and the refresh. A uid that is not
                    // selected still refreshes the button and the search list.
                    if (key != null) {
                        for (int i = 0; i < recentChats.size(); i++) {
                            if (recentChats.get(i).getUid().equals(key)) {
                                // Only the first entry with this uid is removed, and the adapter
                                // is told so its checked state matches.
                                recentChats.remove(i);
                                contactsAdapter.removeSelected(key);
                                break;
                            }
                        }
                        updateDoneButton();
                        searchList.notifyDataChanged();
                    }
                    break;
                case 3:
                    hideSoftInput();
                    ChatRecentlyEntity entity = (ChatRecentlyEntity) msg.obj;
                    if (entity != null) {
                        // Toggle by uid: with only uid 7 selected, a tap on 7 removes it and the
                        // button goes back to 完成, while a tap on 8 appends it and the button reads
                        // 完成(2).
                        if (multiChoose) {
                            boolean exist = false;
                            for (int i = 0; i < recentChats.size(); i++) {
                                if (recentChats.get(i).getUid().equals(entity.getUid())) {
                                    recentChats.remove(i);
                                    exist = true;
                                    contactsAdapter.removeSelected(entity.getUid());
                                    break;
                                }
                            }
                            if (!exist) {
                                recentChats.add(entity);
                                contactsAdapter.addSelected(entity.getUid());
                            }
                            searchList.setSelectedData(recentChats);
                            updateDoneButton();
                        } else {
                            // In single-choose mode nothing is kept in recentChats; the pick goes
                            // straight to sharing.
                            showShareDialog(entity);
                        }
                    }
                    break;
                case 1000:
                    hideSoftInput();
                    break;

                case 100:
                    hideSoftInput();
                    ChatRecentlyEntity entity1 = (ChatRecentlyEntity) msg.obj;
                    // The entity is not null-checked here because showShareDialog ignores null.
                    showShareDialog(entity1);
                    break;
            }
        }
    };
    /**
     * Puts the selection count in the label, e.g. three picks give 完成(3) in color_15bfff, and
     * falls back to the plain label in color_b2ebff when the list is empty. Call it after every
     * change to recentChats.
     */
    private void updateDoneButton()
    {
        if (recentChats.size() > 0)
        {
            doneView.setText("完成"+"("+recentChats.size()+")");
            doneView.setTextColor(getResources().getColor(R.color.color_15bfff));
        }
        else
        {
            doneView.setText("完成");
            doneView.setTextColor(getResources().getColor(R.color.color_b2ebff));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy. A ChatShareSentEvent closes the screen.
        MyApplication.getBus().register(this);
        // findViews must run before initContent, which configures those views, and loadContacts
        // needs the adapter that initContent creates.
        findViews();
        initContent();
        loadContacts();

    }

    private void findViews() {
        toolbar   = (Toolbar) findViewById(R.id.tool_bar);
        contactsList= (IndexableRecyclerView) findViewById(R.id.recyclerView);
        searchList= (SearchRecyclerView) findViewById(R.id.recyclerView_search);
        doneView= (TextView) findViewById(R.id.tv_right_title);

    }

    /**
     * Reads the launch extras: isMultiChoose (default false), entity as a String list passed on to
     * the adapter and search list, and shareEntity used when sharing. The done button is shown
     * only in multi-choose mode.
     */
    private void initContent() {
        setupToolbarTitle(toolbar, "选择联系人");
        if (getIntent() != null) {
            multiChoose = getIntent().getBooleanExtra("isMultiChoose",false);
            originData = getIntent().getStringArrayListExtra("entity");
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }
        if (multiChoose)
        {
            doneView.setVisibility(View.VISIBLE);
        }
        else
        {
            doneView.setVisibility(View.GONE);
        }

        // The adapter receives the handler and the live recentChats list, so selections made in it
        // share state with this activity.
        contactsAdapter = new ContactsAdapter(this, multiChoose, handler, recentChats,originData,shareEntity);
        contactsList.setAdapter(contactsAdapter);
        searchList.setHandler(handler);
        searchList.setMultiChoose(multiChoose);
        searchList.setOriginData(originData);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // With nothing selected the click only hides the keyboard. Otherwise the selection
                // goes back under the entity extra on the launching intent with RESULT_OK, and the
                // screen closes.
                if (recentChats.size()>0)
                {
                    setResult(RESULT_OK,getIntent().putExtra("entity",new ChatRecentlysEntity(recentChats)));
                    finish();
                }
            }
        });
    }


    /**
     * Uses the contacts cached on MyApplication when present, so the network is used only when
     * that cache is empty, and the loading view appears only for that fetch.
     */
    private void loadContacts() {
        if (MyApplication.getInstance().getContactsDataEntity() == null) {
            loadingView.showLoading();
            requestContacts();
        } else {
            showContacts();
        }
    }
    private void requestContacts()
    {
        // A single ChatApi is reused, including for retries started from the failure view.
        if (contactsRequest ==null)
        {
            contactsRequest = new ChatApi<>();
        }
        contactsRequest.getFollowers(new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleContacts((ResultContactsEntity)result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                try
                {
                    loadingView.showFailed(ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContacts();
                        }
                    });
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }

            public void handleContacts(ResultContactsEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                // ret 0 means success: the data is cached on MyApplication so later opens skip the
                // fetch, then shown. Any other ret shows the same retry view as a transport error.
                if (entity.getRet()==0)
                {
                    MyApplication.getInstance().setContactsDataEntity(entity.getData());
                    showContacts();
                }
                else
                {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContacts();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sorts the cached contacts through the indexable list and gives the adapter the fixed entries
     * plus that sorted list. The search list gets the full unsorted entity. Does nothing if the
     * cache is empty.
     */
    private void showContacts() {
        if (MyApplication.getInstance().getContactsDataEntity() != null)
        {
            List<AllContactsEntity> sourceDataList = contactsList.getSortedList(MyApplication.getInstance().getContactsDataEntity());
            contactsAdapter.setData(MyApplication.getInstance().getContactsDataEntity().getFixed(), sourceDataList);
            searchList.setChatData(MyApplication.getInstance().getContactsDataEntity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 brings extra picks back as a ChatRecentlysEntity. They are appended to
        // recentChats and mirrored into the search list, the adapter and the done button.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ChatRecentlysEntity entity = (ChatRecentlysEntity) data.getSerializableExtra("entity");
                    recentChats.addAll(entity.getList());
                    searchList.setSelectedData(recentChats);
                    contactsAdapter.addSelectedList(entity.getList());
                    updateDoneButton();
                }
            }
        }
    }





    /**
     * Shares to one contact by wrapping it in a one-element list; a null entity is ignored.
     */
    private void showShareDialog(ChatRecentlyEntity entity) {
        if (entity != null) {
            List<ChatRecentlyEntity> entities = new ArrayList<>();
            entities.add(entity);
            RedPacketSender.send(this, getSupportFragmentManager(), entities, shareEntity, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with no setResult call, unlike the done button, so no selection is returned.
        finish();
    }
    @Override
    protected void initLayout() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to a destroyed activity.
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(ChatShareSentEvent chatShareSentEvent) {
        finish();
    }

}
