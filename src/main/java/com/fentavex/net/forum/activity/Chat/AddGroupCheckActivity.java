/*
 * Shows one group-join application loaded by the APPLY_ID extra and lets the reviewer agree to it
 * or reject it. initViews binds the views and calls loadData. The loadData callback fills the
 * labels and stores the applicant's uid. It then shows either the agree/reject buttons or a result
 * label, based on the application's status. Each button opens a dialog whose confirm button calls
 * submitResult. When the server returns ret 0, submitResult sets RESULT_OK with APPLY_ID and
 * STATUS and closes the screen. Tapping the applicant's name opens that user's profile using the
 * stored uid.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.chat.AddGroupCheckEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.InputDialog;
import com.fentavex.net.forum.wedgit.MessageDialog;
import com.squareup.okhttp.Request;

public class AddGroupCheckActivity extends BaseActivity {
    @BindView(R.id.tv_apply_name) TextView tv_apply_name;
    @BindView(R.id.tv_group_name) TextView tv_group_name;
    @BindView(R.id.tv_apply_time) TextView tv_apply_time;
    @BindView(R.id.tv_apply_reason) TextView tv_apply_reason;
    @BindView(R.id.btn_back) RelativeLayout btn_back;
    @BindView(R.id.ll_check) LinearLayout ll_check;
    @BindView(R.id.btn_reject) TextView btn_reject;
    @BindView(R.id.btn_agree) TextView btn_agree;
    @BindView(R.id.tv_apply_result) TextView tv_apply_result;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each tap on reject or agree builds a new dialog and stores it in these fields, so the inner
     * listeners always dismiss the dialog that is on screen.
     */
    private InputDialog rejectDialog;
    private ConfirmDialog agreeDialog;
    private MessageDialog resultDialog;
    /**
     * Created on the first submit and then reused, so repeated submits share one progress dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced on every loadData call, including retries after an error.
     */
    private ChatApi<AddGroupCheckEntity> detailRequest;
    private ChatApi<SimpleReplyEntity> replyRequest;
    /**
     * Read once in initViews and defaults to 0 when the extra is missing; both the detail request
     * and the reply request use it.
     */
    private int applyId;
    /**
     * Set only after a successful detail load, so a tap on the name before that opens the profile
     * with uid "0".
     */
    private int applicantUid;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_add_group_check);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0,0);
        // Created once here and reused by every submitResult call.
        replyRequest = new ChatApi<SimpleReplyEntity>();
        applyId = getIntent().getIntExtra("APPLY_ID",0);
        loadData();
        //关闭窗口
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        // Applies the custom status bar only below Lollipop and from Marshmallow on, so API 21 and
        // 22 keep the default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.applyStatusBar(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void loadData() {
        // statusView comes from BaseActivity and is null-checked before each use in this class.
        if (statusView != null) {
            statusView.showLoading();
        }
        detailRequest = new ChatApi<AddGroupCheckEntity>();
        detailRequest.getApplyById(applyId,new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // Passes the result to handleDetail, which casts it to AddGroupCheckEntity.
                handleDetail((AddGroupCheckEntity) object);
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
            public void onError(Request call, Exception e, int code) {
                super.onError(call, e, code);
                if (statusView != null) {
                    statusView.showError(code);
                    // The retry click calls loadData again, which builds a fresh request and shows
                    // the loading state again.
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            public void handleDetail(AddGroupCheckEntity object) {
                // The onSuccess override does not call super, so handleDetail makes that call
                // itself.
                super.onSuccess(object);
                try {
                    if (statusView != null) {
                        statusView.hideLoading();
                    }
                    // ret 0 means success; any other value shows the server's text in the error
                    // view.
                    if (object.getRet() == 0) {
                        if (object.getData() != null){
                            AddGroupCheckEntity.DataEntity dataEntity = object.getData();
                            // 填充详情数据
                            tv_apply_name.setText(dataEntity.getUsername());
                            tv_group_name.setText(dataEntity.getGroup_name());
                            tv_apply_time.setText(dataEntity.getTime());
                            // Joins the label string and the reason wrapped in a gray font tag,
                            // and renders the result through Html.fromHtml.
                            tv_apply_reason.setText(Html.fromHtml(getResources().getString(R.string.text_apply_reason) + "<font color='#666666'>" + dataEntity.getReason() + "</font>"));
                            applicantUid = dataEntity.getUid();

                            // 判断是否已同意或驳回
                            switch (dataEntity.getStatus()) {
                                case 1:
                                   ll_check.setVisibility(View.VISIBLE);
                                    tv_apply_result.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_agreed));
                                    break;
                                case 3:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_rejected));
                                    break;
                                case 4:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_auto_reject));
                                    break;
                            }
                        }
                    } else {
                        statusView.showError(object.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The generated binding routes clicks on these three views here through a debouncing listener.
     */
    @OnClick({R.id.btn_reject,R.id.btn_agree,R.id.tv_apply_name})
    public void onClick(View v) {
        switch (v.getId()) {
            // 拒绝
            case R.id.btn_reject:
                rejectDialog = new InputDialog(this);
                rejectDialog.setup(getResources().getString(R.string.sure),getResources().getString(R.string.cancel));
                rejectDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
                rejectDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog first, then reads the typed reason, which can be
                        // empty, and submits it with status code 2.
                        rejectDialog.dismiss();
                        String reason = rejectDialog.getInputText();
                        submitResult(2,reason);
                    }
                });
                break;
            case R.id.btn_agree:
                // 同意
                agreeDialog = new ConfirmDialog(this);
                // Built from the labels currently on screen, so it reflects the loaded details
                // only after loadData has filled them.
                String message = "确定同意" + tv_apply_name.getText().toString() + "加入\"" + tv_group_name.getText() + "\"?";
                agreeDialog.setup(message,getResources().getString(R.string.sure),getResources().getString(R.string.cancel));
                agreeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeDialog.dismiss();
                    }
                });
                agreeDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeDialog.dismiss();
                        // Agreeing sends status code 1 with an empty reason.
                        submitResult(1,"");
                    }
                });
                break;
            case R.id.tv_apply_name:
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // PersonHomeActivity gets the uid as a String extra, not an int.
                intent.putExtra("uid", String.valueOf(applicantUid));
                startActivity(intent);
                break;


        }
    }

    /**
     * status is final so the callback can put it into the result intent.
     */
    private void submitResult(final int status,String reason) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理...");
        // The dialog can be cancelled while the request goes on; the reply is still handled and
        // dismiss is called on it again.
        progressDialog.setCancelable(true);
        progressDialog.show();
        replyRequest.handleApply(applyId,status,reason,new ApiResultCallback(){
            @Override
            public void onSuccess(Object object) {
                handleReply((SimpleReplyEntity) object);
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
            public void onError(Request call, Exception e, int code) {
                super.onError(call, e, code);
                // On a request error, this method itself only removes the progress dialog, which
                // leaves the buttons available for another try.
                progressDialog.dismiss();
            }

            public void handleReply(SimpleReplyEntity object) {
                super.onSuccess(object);
                // On ret 0: show a toast, return APPLY_ID and STATUS with RESULT_OK, then finish.
                // Otherwise show the server's text in a message dialog and stay. The progress
                // dialog is dismissed in both cases.
                if (object.getRet() == 0){
                    Toast.makeText(AddGroupCheckActivity.this.context,"操作成功",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("APPLY_ID",applyId);
                    intent.putExtra("STATUS",status);
                    setResult( RESULT_OK,intent);
                    AddGroupCheckActivity.this.finish();
                }else {
                    resultDialog = new MessageDialog(context);
                    resultDialog.show(object.getText(),getResources().getString(R.string.i_know));
                }
                progressDialog.dismiss();
            }
        });
    }
}
