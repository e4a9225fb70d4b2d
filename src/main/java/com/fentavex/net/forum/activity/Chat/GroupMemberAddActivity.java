/*
 * Lets the user pick contacts to add to a group and submits them. groupId comes from the launching
 * intent (0 if it is absent) and is used for both the contact list request and the add request.
 * The adapter reports selection changes through onUserAdd, which keeps the add button's count and
 * enabled state up to date, and a tap on the button calls addGroupMembers. A result of 1 posts a
 * bus event naming the new members and closes the screen; otherwise the server text goes into a
 * confirm dialog and the uids the server cancelled are removed from the selection.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.GroupMemberAddAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.GroupMemberAddEntity;
import com.fentavex.net.forum.entity.chat.GroupSelectContactsEntity;
import com.fentavex.net.forum.event.GroupMembersAddedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberAddActivity extends BaseActivity implements View.OnClickListener, GroupMemberAddAdapter.OnUserAddListener {

    private GroupMemberAddAdapter adapter;

    private IndexableListView listView;
    private TextView addButton;
    private ChatApi<GroupSelectContactsEntity> contactsRequest;
    private ChatApi<GroupMemberAddEntity> addRequest;
    private int groupId;
    /**
     * Created on the first add and reused for later ones.
     */
    private ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_group_member_add);
        this.setSlidrCanBack();
        Toolbar t = (Toolbar)this.findViewById(R.id.tool_bar);
        t.setContentInsetsAbsolute(0, 0);

        if(this.getIntent() != null){
            groupId = this.getIntent().getIntExtra("groupId", 0);
        }

        this.initView();
        // initView runs first because the load callback fills the adapter created there.
        this.loadData();
    }

    private void initView(){
        listView = (IndexableListView) this.findViewById(R.id.listview);
        addButton = (TextView) this.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);


        listView.setFastScrollEnabled(true);
        adapter = new GroupMemberAddAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnUserAddListener(this);
    }

    private void loadData() {
        // statusView is used here without a null check, unlike in the callback branches below.
        statusView.showLoading(true);
        // The request object is created once and reused when the user retries.
        if (contactsRequest == null) {
            contactsRequest = new ChatApi<>();
        }
        contactsRequest.getGroupFollowUserList(this.groupId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity){
                this.handleContactsResult((GroupSelectContactsEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A request error shows the error view with the given code, and its retry button runs
            // the whole load again.
            @Override
            public void onError(Request request, Exception e, int code) {
                try{
                    statusView.showError(code);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupMemberAddActivity.this.loadData();
                        }
                    });
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            public void handleContactsResult(GroupSelectContactsEntity entity){
                super.onSuccess(entity);

                try {
                    if (entity != null) {
                        // A null or empty contact list leaves the adapter unchanged, but loading
                        // is still hidden, so a first load with no contacts shows an empty list
                        // rather than an error.
                        if(entity.getData()!=null && entity.getData().size()>0){
                            adapter.setData(entity.getData());
                        }
                        statusView.hideLoading();
                    } else {
                        if (statusView != null) {
                            statusView.hideLoading();
                            statusView.showError(-1);
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GroupMemberAddActivity.this.loadData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while the result is applied also shows the error view, using
                    // the entity's ret or -1 if the entity is null.
                    if (statusView != null) {
                        statusView.hideLoading();
                        statusView.showError(entity != null ? entity.getRet() : -1);
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupMemberAddActivity.this.loadData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then sends the currently selected uids; the dialog is dismissed
     * in onAfter.
     */
    public void addGroupMembers(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加入。。");
        progressDialog.show();

        if(addRequest == null){
            addRequest = new ChatApi<>();
        }
        addRequest.addMembers(this.groupId, adapter.getSelectedUids(), new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity){
                this.handleAddResult((GroupMemberAddEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleAddResult(GroupMemberAddEntity entity){
                super.onSuccess(entity);

                // A non-zero ret or null data leaves the screen unchanged apart from the progress
                // dialog being dismissed.
                if(entity.getRet() == 0){
                    if(entity.getData()!=null){
                        GroupMemberAddEntity.DataEntity de = entity.getData();

                        // Result 1 posts a GroupMembersAddedEvent carrying groupId and the selected
                        // contacts, then closes the screen. Any other result shows the server text
                        // and leaves the screen open.
                        if(de.getResult() == 1){
                            GroupMembersAddedEvent cg = new GroupMembersAddedEvent();
                            cg.setGroupId(groupId);
                            cg.setContacts(adapter.getSelectedContacts());
                            MyApplication.getBus().post(cg);
                            GroupMemberAddActivity.this.finish();
                        }else{
                            if(confirmDialog==null){
                                confirmDialog = new ConfirmDialog(context);
                            }
                            confirmDialog.setMessage("" + de.getText(), "知道了");
                            // The confirm button's listener is set again on each failure because
                            // the dialog instance is reused.
                            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });

                            // drop the members the server rejected from the selection
                            adapter.removeUids(de.getCancel_uids());
                            // The label is rebuilt from the selection size after removeUids; for
                            // example, 3 remaining uids give the label with (3/10).
                            addButton.setText("确定(" + adapter.getSelectedUids().size() + "/10)");
                        }
                    }
                }
            }
        });
    }

    public void back(View view){
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Receives the current selected uids. An empty list disables the button and dims it to half
     * alpha; otherwise the button is enabled and shows the count. The /10 is only label text, and
     * nothing here limits the selection.
     */
    @Override
    public void onUserAdd(List<Integer> list) {
        if(list.size()<=0){
            addButton.setEnabled(false);
            addButton.setText("确定(0/10)");
            addButton.setAlpha(0.5f);
        }else{
            addButton.setEnabled(true);
            addButton.setText("确定(" + list.size() + "/10)");
            addButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; any other id does nothing.
        switch (v.getId()){
            case R.id.tv_add:
                addGroupMembers();
                break;
            default:
                break;
        }
    }

}
