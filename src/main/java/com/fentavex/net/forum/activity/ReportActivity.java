/*
 * Lets a user report a piece of content. The ids that describe the report arrive as int intent
 * extras, the user types a reason, and the commit row sends the reason and ids through
 * reportRequest. The close row, a back press and a successful report all end in the overridden
 * finish, which hides the soft keyboard first. While the request runs, the close row is disabled.
 */
package com.fentavex.net.forum.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.request.ForumActionApi;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.util.StringUtils;

public class ReportActivity extends BaseActivity {

    public final static String USER_ID = "user_id";
    public final static String BELONG_TYPE = "belong_type";
    public final static String TYPE = "type";
    public final static String BELONG_ID = "belong_id";
    public final static String EXTEND_ID = "extend_id";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * Created once in initViews and reused for every submit; its type parameter is the
     * SimpleReplyEntity that the report callback casts its result to.
     */
    private ForumActionApi<SimpleReplyEntity> reportRequest;

    private int userId;
    private int belongType;
    private int reportType;
    private int belongId;
    private int extendId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        reportRequest = new ForumActionApi<>();
        // A missing extra falls back to 0, so an intent without BELONG_ID still opens the screen
        // and later submits belongId 0.
        this.userId=getIntent().getIntExtra(USER_ID,0);
        this.belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        this.reportType = getIntent().getIntExtra(TYPE, 0);
        this.belongId = getIntent().getIntExtra(BELONG_ID, 0);
        this.extendId = getIntent().getIntExtra(EXTEND_ID, 0);

        initToolbar();
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @OnClick({R.id.rl_finish, R.id.rl_commit})
    public void onClick(View view) {
        int id = view.getId();
        // Only these two ids get clicks routed here by the binding; any other id falls through and
        // does nothing.
        if (id == R.id.rl_commit) {
           submitReport();
        } else if (id == R.id.rl_finish) {
            finish();
        }
    }


    private void submitReport() {
        // Trimming first means a reason made only of spaces counts as empty, so it gets the toast
        // and no request is sent.
        String reportReason = edit_reportReason.getText().toString().trim();
        if (StringUtils.isEmpty(reportReason)) {
            Toast.makeText(mContext, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            reportRequest.reportContent(userId,reportReason, belongType, reportType, belongId, extendId, new ApiResultCallback() {

                @Override
                public void onSuccess(Object o) {
                    handleSuccess((SimpleReplyEntity) o);
                }

                @Override
                public void onBefore(com.squareup.okhttp.Request request) {
                    super.onBefore(request);
                    // onBefore disables the close row and onAfter enables it again, so the row
                    // cannot be tapped while the request runs.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                public void handleSuccess(SimpleReplyEntity pushEntity) {
                    // Here super is ApiResultCallback.onSuccess, not the activity's. Only ret 0
                    // shows the success tip and closes the screen; any other ret leaves the user
                    // on the form with the reason still typed.
                    super.onSuccess(pushEntity);
                    if (pushEntity.getRet() == 0) {
                        Toast.makeText(getApplicationContext(), ""+getString(R.string.report_success_tip), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public void finish() {
        //先隐藏软键盘，再退出
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the edit field's window token, so it runs before super.finish rather than
        // after.
        imm.hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through finish so a back press also hides the keyboard.
        finish();
    }


    @Override
    protected void initLayout() {

    }
}
