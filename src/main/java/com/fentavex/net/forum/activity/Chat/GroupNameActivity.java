/*
 * Lets the user edit a group name, with a character count shown against 16, and returns the result
 * to the caller. The confirm button starts disabled; the text watcher enables it for non-empty
 * text, updates the counter and marks the screen edited. Confirming puts the name on the launching
 * intent as groupName with RESULT_OK and finishes. Pressing back after an edit asks through a
 * reused ConfirmDialog before leaving.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.Activity;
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

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolBar;
    private EditText nameEdit;
    private TextView countView;
    private Button confirmButton;
    private boolean edited;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_name);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            String name = getIntent().getStringExtra("groupName");
            if (!TextUtils.isEmpty(name)) {
                // The text is filled in before setupViews attaches the watcher, so it neither
                // sets edited nor enables the button.
                nameEdit.setText(name);
                // Counts the string's chars, so the prefilled name gets the same counter format as
                // typed text.
                countView.setText(name.length() + "/16");
            }
        }
        setupViews();
    }

    private void findViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        countView = (TextView) findViewById(R.id.tv_name_num);
        confirmButton = (Button) findViewById(R.id.btn_sure);
    }

    private void setupViews() {
        setupToolbarTitle(toolBar, "修改群名称");

        confirmButton.setOnClickListener(this);

        // Disabled even when a name was prefilled, so the unchanged name cannot be confirmed until
        // the text is edited.
        setConfirmEnabled(false);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, including one that restores the original text, counts as an edit.
                edited = true;
                if (s.length() == 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
                countView.setText(s.toString().length() + "/16");
            }
        });

        nameEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String name = nameEdit.getText().toString();
                // Repeats the button's rule that an empty name is never returned.
                if (!TextUtils.isEmpty(name)) {
                    // The result reuses the launching intent, so the caller gets its own extras
                    // back with groupName replaced by the new text.
                    setResult(Activity.RESULT_OK, getIntent().putExtra("groupName", name));
                    finish();
                } else {
                    Toast.makeText(mContext, "请输入群名称", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setConfirmEnabled(boolean isEnabled) {
        // The disabled state is also dimmed to 60% opacity.
        if (isEnabled) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (edited) {
            // edited stays set once the text changes, so every back press after an edit asks again.
            if (confirmDialog == null)
                confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.showInfo("退出此次编辑？", "继续编辑", "退出");
            // Listeners are set again on each back press; the positive button keeps editing and
            // the negative one leaves.
            confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
