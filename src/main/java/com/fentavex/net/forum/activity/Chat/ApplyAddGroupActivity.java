/*
 * Lets the user send a reason for joining a chat group: the caller passes the group id and the
 * group's joining note, the note is shown, and commit sends the reason to ChatApi.applyAddGroup. A
 * progress dialog covers the request; a successful reply closes the screen, while a refused one
 * shows the server's text and keeps the screen open for another try.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.squareup.okhttp.Request;

/**
 * Asks to join group "add_gid" with a reason. "add_tips" is the group's note on joining, shown
 * above the reason.
 */
public class ApplyAddGroupActivity extends BaseActivity {

    private EditText etReason;
    private ProgressDialog progressDialog;
    private ChatApi<SimpleReplyEntity> applyRequest = new ChatApi<>();
    private int gid;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_add_group);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "申请加群");
        // A missing "add_gid" extra falls back to 0, which is sent to the server as is.
        gid = getIntent().getIntExtra("add_gid", 0);
        ((TextView) findViewById(R.id.tv_tips)).setText(getIntent().getStringExtra("add_tips"));
        etReason = (EditText) findViewById(R.id.et_reason);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...");
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApply();
            }
        });
    }

    private void sendApply() {
        // Trimmed, so a reason of only spaces counts as empty and no request is made.
        String reason = etReason.getText().toString().trim();
        if (reason.isEmpty()) {
            Toast.makeText(this, "请填写申请理由", Toast.LENGTH_SHORT).show();
            return;
        }
        applyRequest.applyAddGroup(gid, reason, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is shown in onBefore and dismissed in onAfter, so it brackets the
                // request.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                // Ret 0 means the application was accepted for review, and the screen closes; any
                // other ret shows the server's message and leaves the reason in place.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "申请已发送，请等待群主审核", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
