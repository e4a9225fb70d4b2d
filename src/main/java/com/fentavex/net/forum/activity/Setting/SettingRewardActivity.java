/*
 * Edits the reward prompt text and saves it to the server. initView fills the field with the text
 * stored in the application. A text watcher switches the save button between an idle and an active
 * style, depending on whether the field is empty. Saving replaces blank input with a default
 * string resource and sends it through UserApi.setRewardText, with a spinner dialog shown during
 * the request. On a ret of 0 it stores the text in the application and closes the screen; any
 * other result leaves the screen open with the input intact.
 */
package com.fentavex.net.forum.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * <p/>
 * <p/>
 * 定义 : 打赏设置
 * <p/>
 */
public class SettingRewardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.reward_content)
    EditText reward_content;

    private UserApi<BaseResultEntity> requester;
    private ProgressDialog progressDialog;
    /**
     * Text shown on open and sent on save. The success callback stores this same value.
     */
    private String rewardText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initListener();
    }

    @Override
    protected void initLayout() {
    }

    private void initView() {
        try {
            // If reading the stored text fails, the field starts empty.
            rewardText = MyApplication.getInstance().getRewardTxt();
        } catch (Exception e) {
            rewardText = "";
        }
        // Whitespace-only text is shown as an empty field.
        if (StringUtils.isEmpty(rewardText.trim())) {
            rewardText = "";
        }
        // Registered before the setText below, so the initial text also sets the button style.
        reward_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only a truly empty field gets the grey style. Whitespace counts as text here,
                // even though saveReward treats it as blank.
                if (StringUtils.isEmpty(s.toString())) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        });
        reward_content.setText(rewardText);
        requester = new UserApi<>();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在修改...");
        tv_toolbar_title.setText("打赏设置");
        btn_save.setText("保存");
    }

    private void initListener() {
        rl_finish.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_finish) {
            finish();
        } else if (i == R.id.btn_save) {
            saveReward();
        }
    }

    private void saveReward() {
        rewardText = reward_content.getText().toString();
        // Empty or whitespace-only input is swapped for the default string, so blank text is not
        // sent as it is.
        if (StringUtils.isEmpty(rewardText) || StringUtils.isEmpty(rewardText.trim())) {
            rewardText = getString(R.string.default_reward_setting_title);
        }
        requester.setRewardText(rewardText, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResultEntity entity = (BaseResultEntity) response;
                handleEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Dismisses a dialog still showing from an earlier tap before showing it again.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and failure, so the spinner goes away even when ret is
                // nonzero.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleEntity(BaseResultEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 saves the text locally and finishes. Otherwise the user stays on the
                // screen with the text and can retry.
                if (entity.getRet() == 0 && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    MyApplication.getInstance().setRewardTxt(rewardText);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
