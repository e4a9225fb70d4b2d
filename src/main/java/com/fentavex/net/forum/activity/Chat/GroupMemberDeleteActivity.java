/*
 * Lets the user pick group members and remove them from a group after confirming. groupId comes
 * from the launching intent (0 if it is absent), and the member list is loaded through
 * getGroupAtUserList. Selection changes come in through onUserAdd, which updates the delete
 * button. A tap on the button opens a confirm dialog naming up to three of the selected members,
 * and only the dialog's confirm button calls removeGroupMembers. When ret is 0, a bus event lists
 * the removed contacts and the screen closes.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.GroupMemberDeleteAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.chat.GroupSelectContactsEntity;
import com.fentavex.net.forum.event.GroupMembersRemovedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberDeleteActivity extends BaseActivity implements View.OnClickListener, GroupMemberDeleteAdapter.OnUserAddListener {

    private GroupMemberDeleteAdapter adapter;

    private IndexableListView listView;
    private TextView deleteButton;
    private ChatApi<GroupSelectContactsEntity> contactsRequest;
    private ChatApi<BaseResultEntity> deleteRequest;
    private int groupId;
    /**
     * Created on the first removal and reused for later ones.
     */
    private ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_group_member_delete);
        this.setSlidrCanBack();
        Toolbar t = (Toolbar)this.findViewById(R.id.tool_bar);
        t.setContentInsetsAbsolute(0, 0);

        if(this.getIntent() != null){
            groupId = this.getIntent().getIntExtra("groupId", 0);
        }

        this.initView();
        // initView must come first because the load callback writes into the adapter it creates.
        this.loadData();
    }

    private void initView(){
        listView = (IndexableListView) this.findViewById(R.id.listview);
        // The delete button uses the tv_add id, and onClick matches on that id.
        deleteButton = (TextView) this.findViewById(R.id.tv_add);
        deleteButton.setOnClickListener(this);


        listView.setFastScrollEnabled(true);
        adapter = new GroupMemberDeleteAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnUserAddListener(this);
    }

    private void loadData() {
        statusView.showLoading(true);
        // Created once and reused on every retry of the load.
        if (contactsRequest == null) {
            contactsRequest = new ChatApi<>();
        }
        contactsRequest.getGroupAtUserList(this.groupId, new ApiResultCallback() {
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

            // A request error shows the error view with the code, and its retry button runs the
            // whole load again.
            @Override
            public void onError(Request request, Exception e, int code) {
                try{
                    statusView.showError(code);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupMemberDeleteActivity.this.loadData();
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
                        // A null or empty list leaves the adapter unchanged while loading is still
                        // hidden, so no members means an empty list, not an error.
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
                                    GroupMemberDeleteActivity.this.loadData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while the result is applied shows the error view with the
                    // entity's ret, or -1 if the entity is null.
                    if (statusView != null) {
                        statusView.hideLoading();
                        statusView.showError(entity != null ? entity.getRet() : -1);
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupMemberDeleteActivity.this.loadData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the selected uids for removal from groupId. The progress dialog
     * is dismissed in onAfter.
     */
    public void removeGroupMembers(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在删除。。");
        progressDialog.show();

        if(deleteRequest == null){
            deleteRequest = new ChatApi<>();
        }
        // Sends the uids selected at the moment the user confirms.
        deleteRequest.removeMembers(this.groupId, adapter.getSelectedUids(), new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity){
                this.handleDeleteResult((BaseResultEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The progress dialog shown before the request is dismissed here.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleDeleteResult(BaseResultEntity entity){
                super.onSuccess(entity);

                // On ret 0, a GroupMembersRemovedEvent carrying groupId and the removed contacts is
                // posted, and the screen closes. Any other ret leaves the screen open with no
                // message.
                if(entity.getRet() == 0){
                    GroupMembersRemovedEvent cl = new GroupMembersRemovedEvent();
                    cl.setGroupId(groupId);
                    cl.setContacts(adapter.getSelectedContacts());
                    MyApplication.getBus().post(cl);
                    GroupMemberDeleteActivity.this.finish();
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
     * Receives the current selected uids. With none selected, the button is disabled at half alpha
     * with a zero count; otherwise it is enabled and shows the count. The /10 is only label text.
     */
    @Override
    public void onUserAdd(List<Integer> list) {
        if(list.size()<=0){
            deleteButton.setEnabled(false);
            deleteButton.setText("删除(0/10)");
            deleteButton.setAlpha(0.5f);
        }else{
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + list.size() + "/10)");
            deleteButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:
                // The button does nothing while no member is selected.
                if(adapter.getSelectedUids().size()>0){
                    if(confirmDialog==null){
                        confirmDialog = new ConfirmDialog(context);
                    }
                    String str = "确定要删除群成员？";

                    // name up to three selected members in the confirmation text
                    List<ContactsDetailEntity> list = adapter.getSelectedContacts();
                    // Names are built only when there are at least as many selected contacts as
                    // selected uids; otherwise the generic question is kept.
                    if(adapter.getSelectedUids().size()<=list.size()){
                        StringBuilder sb = new StringBuilder();
                        sb.append("确定要删除群成员");
                        int i=0;
                        // At most three nicknames are added, with a separator only between names.
                        // For example, five selected members A to E give A、B、C等5位群成员？, and exactly
                        // three give A、B、C？.
                        while(i<list.size() && i<=2){
                            sb.append(list.get(i).getNickname());
                            if(i<list.size()-1 && i<2){
                                sb.append("、");
                            }
                            i++;
                        }
                        // The total shown comes from the uid count, while the names come from the
                        // contact list.
                        if(adapter.getSelectedUids().size()>3){
                            sb.append("等").append(adapter.getSelectedUids().size()).append("位群成员？");
                        }else{
                            sb.append("？");
                        }
                        str = sb.toString();
                    }

                    confirmDialog.setMessage(str, "确定", "取消");

                    // The dialog is reused, so both listeners are set again on each tap and the
                    // latest selection is used.
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // The confirm dialog is dismissed before the removal starts, so only
                            // the progress dialog shows while the request runs.
                            removeGroupMembers();
                        }
                    });

                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

}
