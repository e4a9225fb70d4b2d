/*
 * Edits a group description and hands it back to the caller without any network call. The intent
 * provides the current text, and a watcher updates a "n/300" counter and the confirm button.
 * Confirming returns the text through setResult on the incoming intent. After any edit, a back
 * press asks before leaving.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

public class GroupDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button btnSure;
    private EditText etDescription;
    private TextView tvCount;

    private boolean edited = false;
    private String groupId;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_description);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            String groupDescription = getIntent().getStringExtra("description");
            if (!TextUtils.isEmpty(groupDescription)) {
                etDescription.setText(groupDescription);
                // For example, a 12-character description shows "12/300"; nothing in this class
                // enforces the 300.
                tvCount.setText(groupDescription.length() + "/" + 300);
            }
        }
        // Runs after the prefill so setText does not fire the watcher and mark the page as edited.
        setupViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        btnSure = (Button) findViewById(R.id.btn_sure);
        etDescription = (EditText) findViewById(R.id.et_group_description);
        tvCount = (TextView) findViewById(R.id.tv_description_num);
    }

    private void setupViews() {
        setupToolbarTitle(toolbar, "群介绍");

        btnSure.setOnClickListener(this);
        // The button starts disabled even when text was prefilled, so confirming needs at least
        // one change that leaves the text non-empty.
        setButtonEnabled(false);

        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                if (s.length() == 0) {
                    setButtonEnabled(false);
                } else {
                    setButtonEnabled(true);
                }
                // Counts Java chars, so a character outside the basic plane counts as 2.
                tvCount.setText(s.toString().length() + "/" + 300);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String groupDescription = etDescription.getText().toString();
                // No trim here, so text made only of spaces passes and is returned.
                if (!TextUtils.isEmpty(groupDescription)) {
                    // putExtra adds to the activity's own intent, so the result also carries the
                    // extras it was started with.
                    setResult(RESULT_OK, getIntent().putExtra("groupDescription", groupDescription));
                    finish();
                } else {
                    Toast.makeText(mContext, "请输入群介绍", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setButtonEnabled(boolean enabled) {
        if (enabled) {
            btnSure.setEnabled(true);
            btnSure.setAlpha(1.0f);
        } else {
            btnSure.setEnabled(false);
            btnSure.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // edited stays set once the text changes, so every back press after an edit asks again.
        if (edited) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(mContext);
            }
            // OK keeps editing and Cancel discards and finishes.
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

    @Override
    protected void initLayout() {}
}
