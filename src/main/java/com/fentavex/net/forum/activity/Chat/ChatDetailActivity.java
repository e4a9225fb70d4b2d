/*
 * Shows details for one chat partner, whose uid and avatar come from the launch intent, and lets
 * the user block or unblock them, clear the conversation, or open their profile or a report form.
 * Blocking is two-step: a ChatApi request records it on the server and, only on ret 0, the same
 * change is applied to the EMClient contact manager. The visibility of imv_open stands for the
 * current state: visible means blocked, and clicks on the block row read it to choose the request.
 * Successful changes set RESULT_OK with blackaction 2 for added and 1 for removed.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.Chat_BadManEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @BindView(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @BindView(R.id.rel_home)
    RelativeLayout rel_home;
    @BindView(R.id.rel_jubao)
    RelativeLayout rel_jubao;
    @BindView(R.id.rel_black)
    RelativeLayout rel_black;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;
    @BindView(R.id.imv_open)
    ImageView imv_open;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.ll_chatdetail)
    View ll_chatdetail;

    /**
     * Both start empty but are replaced from the headimg and uid extras in initViews.
     */
    private String headImage = "";
    private String userId = "";

    /**
     * One dialog serves every request; each request's onBefore overwrites its message.
     */
    private ProgressDialog progressDialog;

    private ChatApi<Chat_BadManEntity> blackListRequest;


    /**
     * Message 1 switches the icons to the blacklisted state. It is sent from checkBlackList,
     * so it is handled after initViews returns.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==1){
                imv_open.setVisibility(View.VISIBLE);
                imv_close.setVisibility(View.INVISIBLE);
            }
        }


    };
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatdetail);
        // Must run before initView and bindClickListeners, since both use the bound views.
        ButterKnife.bind(this);
        setSlidrCanBack();

        headImage = getIntent().getStringExtra("headimg");
        userId  = getIntent().getStringExtra("uid");
        // For the account matching the hxadmin_uid string resource, the clear and block rows are
        // hidden, so neither action can be started.
        if (userId.equals(getResources().getString(R.string.hxadmin_uid))){
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);
        }else{
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在关注...");

        initView();
        bindClickListeners();
        // checkBlackList needs userId read above; its result is applied later through the handler.
        checkBlackList();

        // Created after the check, while add and remove also create it lazily if it is still null.
        blackListRequest = new ChatApi<>();
    }

    /**
     * Scans the local EMClient blacklist for userId and stops at the first match. With no match
     * the icons keep their layout defaults.
     */
    private void checkBlackList() {

        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        for(int i = 0; i < blackList.size(); i ++){
            if(userId.equals(blackList.get(i))){
                handler.sendEmptyMessage(1);
                return;
            }
        }
    }

    private void initView() {
        tv_chatdetail_title.setText("聊天详情");
        ImageLoader.loadImage(mContext,civ_headimg,""+headImage);
    }

    private void bindClickListeners() {


        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_black:
                //拉黑
                if (imv_open.getVisibility()==View.VISIBLE){
                    removeFromBlackList(userId);
                }else{
                    addToBlackList(userId);
                }

                break;
            case R.id.rel_clear:


                showClearDialog();

                break;
            case R.id.rel_home:
                // The profile needs a login, otherwise the login screen opens instead. RESULT_OK
                // is set without extras once the profile is started.
                if(UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + userId);
                    startActivity(intent);
                    setResult(RESULT_OK);
                }
                else
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rel_jubao:
                //举报
                try
                {
                    if(UserManager.getInstance().isLogin())
                    {
                        Intent intent = new Intent(this, ReportActivity.class);
                        // When logged in, userId must parse as an integer. A non-numeric uid
                        // throws NumberFormatException, which is caught, so the click then opens
                        // nothing.
                        intent.putExtra("user_id", Integer.valueOf(userId));
                        intent.putExtra("belong_type", 3);
                        startActivity(intent);
                    }
                    else
                    {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Records the block on the server with action "0", then mirrors it locally. The toast strings
     * are read up front as finals so the callback can use them.
     */
    private void addToBlackList(final String uid){

        final String st2 = getResources().getString(R.string.Move_into_blacklist_success);
        final String st3 = getResources().getString(R.string.Move_into_blacklist_failure);

        if (blackListRequest==null)
        {
            blackListRequest = new ChatApi<>();
        }
        blackListRequest.getBadmanRecord("0", uid, new ApiResultCallback() {

            @Override
            public void onSuccess(Object result) {
                handleBlackResult((Chat_BadManEntity)result);
            }

            // The progress dialog is shown as the request starts and is dismissed on every outcome
            // path below if still showing.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try
                {
                    progressDialog.setMessage("正在加入黑名单...");
                    progressDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }

            public void handleBlackResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);


                if (entity.getRet()==0)
                {
                    try {
                        try
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Only after the server returns ret 0 is the user added to the EMClient
                        // blacklist. If that call throws, the icons are set back to unblocked and
                        // the failure toast is shown.
                        EMClient.getInstance().contactManager().addUserToBlackList(uid,false);
                        imv_open.setVisibility(View.VISIBLE);
                        imv_close.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatDetailActivity.this, st2, 0).show();


                        // blackaction 2 tells the caller a block was added.
                        setResult(RESULT_OK, getIntent().putExtra("blackaction",2));
                    } catch (HyphenateException e) {
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        Toast.makeText(ChatDetailActivity.this, st3, 0).show();
                    }
                }
                else
                {
                    // A non-zero ret just closes the dialog, with no toast and no icon change.
                    try
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Same two-step flow as addToBlackList with action "1". Here the dialog is dismissed before
     * ret is checked, and a non-zero ret does nothing more.
     */
    private void removeFromBlackList(final String uid){

        if (blackListRequest==null)
        {
            blackListRequest = new ChatApi<>();
        }
        blackListRequest.getBadmanRecord("1", uid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleBlackResult((Chat_BadManEntity)result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try
                {
                    progressDialog.setMessage("正在移出黑名单...");
                    progressDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }

            public void handleBlackResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);

                if (progressDialog != null)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                if (entity.getRet()==0)
                {
                    try {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(uid);

                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        Toast.makeText(ChatDetailActivity.this, "移出黑名单成功", 0).show();
                        // blackaction 1 tells the caller the block was removed.
                        setResult(RESULT_OK, getIntent().putExtra("blackaction",1));
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // On a local failure the icons are reset to the blocked state on the UI
                        // thread and a failure toast is shown.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                imv_open.setVisibility(View.VISIBLE);
                                imv_close.setVisibility(View.INVISIBLE);
                                Toast.makeText(ChatDetailActivity.this, "移出黑名单失败", 0).show();
                            }
                        });

                    }
                }
            }
        });
    }


    /**
     * Asks for confirmation, and only the confirm button deletes the conversation with userId,
     * passing true so its messages are deleted too. Cancel or a tap outside just closes the
     * dialog.
     */
    private void showClearDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showInfo("是否确定清空记录?", mContext.getString(R.string.sure), mContext.getString(R.string.cancel));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除对话
                EMClient.getInstance().chatManager().deleteConversation(userId, true);

                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    @Override
    protected void initLayout() {

    }
    @Override
    public void onBackPressed() {
        // Finishes directly, so the caller receives whatever result an earlier block change or
        // profile visit set.
        finish();
    }
}
