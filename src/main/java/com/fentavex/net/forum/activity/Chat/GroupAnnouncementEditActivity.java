/*
 * Lets a group member write or clear a group announcement. The intent supplies the group id and
 * the current text, and a text watcher keeps the commit button's state in step with the text. A
 * commit first passes a confirmation dialog, and then submitAnnouncement calls
 * ChatApi.publishNotice. One ConfirmDialog is shared by the commit flow and the back-press flow,
 * and its buttons are rebound each time it is shown. The edited flag set by the watcher decides
 * whether leaving asks first.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.model.item.GroupAnnouncementEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * Edits a group announcement and publishes it through ChatApi. An empty text means clearing the
 * announcement, and that is only possible when one already existed.
 */
public class GroupAnnouncementEditActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView btnCommit;
    private EditText etContent;

    private int groupId;
    /**
     * Set by the first text change after setup and never reset.
     */
    private boolean edited = false;
    /**
     * The text passed in; when non-empty, submitting an empty text is allowed and means clearing.
     */
    private String announcement;
    /**
     * Created on the first submit and reused after that.
     */
    private ChatApi<BaseResultEntity> groupApi;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement_edit);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            // A missing extra leaves groupId at 0.
            groupId = getIntent().getIntExtra("groupId", 0);
            announcement = getIntent().getStringExtra("announcement");
            if (!TextUtils.isEmpty(announcement)) {
                etContent.setText(announcement);
            } else {
                // With no existing announcement there is nothing to clear, so the button stays
                // disabled until text is typed.
                setButtonEnabled(false);
            }
        }
        // Runs after the prefill so setText does not reach the watcher; otherwise edited would be
        // true from the start and every back press would ask.
        setupViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        etContent = (EditText) findViewById(R.id.et_notice);
        btnCommit = (TextView) findViewById(R.id.btn_commit);
    }

    private void setupViews() {
        setupToolbarTitle(toolbar, "群公告");

        btnCommit.setOnClickListener(this);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                // Disabled only when both are empty; e.g. with an announcement of "abc", deleting
                // every character keeps the button enabled so it can be cleared.
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(announcement)) {
                    setButtonEnabled(false);
                } else {
                    setButtonEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                hideKeyboard();
                // Captured once as final, so typing while the dialog is open does not change what
                // is sent.
                final String content = etContent.getText().toString();
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                if (TextUtils.isEmpty(content)) {
                    confirmDialog.showDialog("确定要清空群公告？", "确定", "取消");
                } else {
                    confirmDialog.showDialog("该公告会通知全部群成员，是否发布？", "发布", "取消");
                }
                // Rebound on every commit because onBackPressed gives the same dialog different
                // listeners.
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitAnnouncement(content);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Posts GroupAnnouncementEvent on the bus and closes only when ret is 0. Any other result leaves the page
     * open with the text intact.
     */
    private void submitAnnouncement(final String content) {
        if (groupApi == null) {
            groupApi = new ChatApi<>();
        }
        groupApi.publishNotice(groupId, content, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast relies on this ChatApi being typed to BaseResultEntity.
                handleResult((BaseResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // The event carries the exact string that was sent, which is empty when the
                    // announcement was cleared.
                    MyApplication.getBus().post(new GroupAnnouncementEvent(groupId, content));
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(mContext, "清空群公告成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }
        });
    }

    private void setButtonEnabled(boolean enabled) {
        if (enabled) {
            btnCommit.setEnabled(true);
            btnCommit.setAlpha(1.0f);
        } else {
            btnCommit.setEnabled(false);
            // A lower alpha dims the button to show it is disabled.
            btnCommit.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // edited stays set once the text changes, so every back press after an edit asks again.
        if (edited) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(mContext);
            }
            // Here OK keeps the user editing and Cancel exits, the reverse of the commit dialog.
            confirmDialog.showDialog("退出此次编辑？", "继续编辑", "退出");
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager intent = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (intent != null) {
            intent.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    @Override
    protected void initLayout() {}
}
