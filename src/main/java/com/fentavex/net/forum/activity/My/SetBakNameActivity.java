/*
 * Edits the alias for one user, with the text field prefilled from the "user_name" extra. A text
 * watcher enables the finish button according to the mode: in first-entry mode any non-blank text
 * enables it, and otherwise any change from the original name does. Finish sends the trimmed text
 * and "user_id" through setFollowAlias. On ret 0 it posts a BakNameChangedEvent with that name and
 * closes; on any other ret it shows the server's text in a toast.
 */
package com.fentavex.net.forum.activity.My;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.payload.BakNameChangedEvent;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.squareup.okhttp.Request;


public class SetBakNameActivity extends BaseActivity {

    @BindView(R.id.et_bak_name)
    EditText et_bak_name;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.rl_cancel)
    TextView rl_cancel;
    @BindView(R.id.bak_name_toolbar)
    Toolbar bak_name_toolbar;

    /**
     * Name passed in by the caller; changes are measured against it when not in first-entry mode.
     */
    private String originalName;
    private int userId;
    private UserApi<SimpleReplyEntity> renameRequest;
    /**
     * In first-entry mode the button depends on the text being non-blank rather than differing
     * from originalName.
     */
    private boolean firstEnter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_bak_name);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(bak_name_toolbar);
        bak_name_toolbar.setContentInsetsAbsolute(0, 0);
        renameRequest = new UserApi<>();
        // If reading the extras throws, all three fields fall back to empty or zero values. A null
        // intent leaves them at their Java defaults.
        try {
            if (getIntent() != null) {
                originalName = getIntent().getStringExtra("user_name");
                userId = getIntent().getIntExtra("user_id", 0);
                firstEnter = getIntent().getBooleanExtra("first_enter", false);
            }
        } catch (Exception e) {
            originalName = "";
            userId = 0;
            firstEnter = false;
        }
        et_bak_name.requestFocus();
        et_bak_name.setText(originalName);
        // Moves the cursor to the end of the prefilled name.
        et_bak_name.setSelection(et_bak_name.getText().length());
        // Initially the field holds the original name, so the button starts enabled only in
        // first-entry mode.
        updateFinishButton(firstEnter);

        et_bak_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (firstEnter) {
                    if (StringUtils.isBlank(content)) {
                        updateFinishButton(false);
                    } else {
                        updateFinishButton(true);
                    }
                } else {
                    // The comparison uses the untrimmed text. Original "Tom" with the text "Tom "
                    // enables the button even though the trimmed save sends "Tom". Clearing the
                    // field to "" also enables it, because "" differs from "Tom".
                    if (content.equals(originalName)) {
                        updateFinishButton(false);
                    } else {
                        updateFinishButton(true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_cancel, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_finish:
                saveBakName();
                break;
        }
    }

    private void saveBakName() {
        // Trimmed once and captured, so the server request and the posted event carry the same
        // value.
        final String name = et_bak_name.getText().toString().trim();
        renameRequest.setFollowAlias(userId, name, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((SimpleReplyEntity) response);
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
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // A ret of 0 means success; any other value shows the server's message and the
                // screen stays open.
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new BakNameChangedEvent(name));
                    SetBakNameActivity.this.finish();
                } else {
                    Toast.makeText(SetBakNameActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        // On API 21 and 22 the status bar is left as it is; on every other version it is made
        // transparent.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
        } else {
            setBarStatus(false);
            StatusBarUtil.setTransparent(this);
        }
    }

    /**
     * Enabling uses the full color_vice color; disabling also blocks taps through
     * setEnabled(false).
     */
    private void updateFinishButton(boolean enable) {
        if (enable) {
            tv_finish.setEnabled(true);
            tv_finish.setTextColor(getResources().getColor(R.color.color_vice));
        } else {
            tv_finish.setEnabled(false);
            // The red, green and blue channels are extracted and combined with an alpha of 153 out
            // of 255, which is 60% opacity. For example, 0xFF3366CC becomes argb(153, 0x33, 0x66,
            // 0xCC).
            int color = getResources().getColor(R.color.color_vice);
            // Disabled state: same color with reduced alpha
            tv_finish.setTextColor(Color.argb(153, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
