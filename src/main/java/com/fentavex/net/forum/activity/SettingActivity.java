/*
 * Drives the settings screen. Once views are bound, rows are labelled and shown or hidden from
 * login state and SettingManager's reward status, and each tap opens a sub-screen, sends a
 * signed-out user to LoginActivity, or runs an action here. Cache clearing runs on a worker thread
 * and reports back through handler, which dismisses deleteProgressDialog on the main thread. The
 * update row calls checkVersion, which shows checkUpdateDialog around a ForumActionApi request
 * and, on ret 0, offers the download link. Logout goes through AccountManager and closes the
 * screen on success.
 */
package com.fentavex.net.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ForumActionApi;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.My.SetPrivateInfoActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.activity.Setting.SettingAccountActivity;
import com.fentavex.net.forum.activity.Setting.SettingAppFontSizeActivity;
import com.fentavex.net.forum.activity.Setting.SettingEMChatActivity;
import com.fentavex.net.forum.activity.Setting.SettingNotificationActivity;
import com.fentavex.net.forum.activity.Setting.SettingRewardActivity;
import com.fentavex.net.forum.activity.Setting.SettingVideoActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.CheckVersionEntity;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PublicKeyUtils;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;

    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;

    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;

    @BindView(R.id.setting_font)
    RelativeLayout setting_font;
    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;

    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;
    @BindView(R.id.setting_update)
    RelativeLayout setting_update;//更新

    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;//阅读历史

    @BindView(R.id.setting_message)
    RelativeLayout setting_message;//聊天消息


    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;//清空聊天消息


    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;//消息提醒设置

    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;//打赏设置
    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;//视频播放设置

    @BindView(R.id.rl_setting_private)
    RelativeLayout rl_setting_private;//私密设置

    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;//账号管理

    @BindView(R.id.rl_manage_account)
    RelativeLayout rl_manager_account;//托管帐号

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * Spinner shown while the cache worker runs; handler message 1 dismisses it.
     */
    private ProgressDialog deleteProgressDialog;

    /**
     * Created on the first checkVersion call and reused after that.
     */
    private ForumActionApi<CheckVersionEntity> versionRequest;

    private AlertDialog.Builder updateDialogBuilder;
    /**
     * Built in initViews; onBefore in checkVersion rebuilds it only if it is null.
     */
    private ProgressDialog checkUpdateDialog;
    android.support.v7.app.AlertDialog.Builder keyDialogBuilder;
    /**
     * Holds the most recent cache worker; each confirm starts a new thread and overwrites this
     * reference.
     */
    Thread cacheThread;
    private int isJoinMeet;

    /**
     * Created while the activity is constructed on the main thread, so messages sent from
     * cacheThread are handled there and can safely touch views and dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 expects a Bundle holding a "size" string and shows that text in
                // setting_cache_num.
                case 0:
                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);
                    break;
                case 1:
                    // The isShowing check makes a repeated message 1, or one arriving after the
                    // dialog was already closed, harmless.
                    if (deleteProgressDialog.isShowing()) {
                        deleteProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // Views must be bound before initView, which sets labels and attaches
        // listeners to them.
        ButterKnife.bind(this);
        setSlidrCanBack();
        isJoinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);
        initView();
        // initDebugKeyDialog puts a listener on tv_setting, so it also has to run after binding.
        initDebugKeyDialog();

        // Built before any row can be clicked, because clearCache's confirm handler and handler
        // message 1 use deleteProgressDialog without a null check.
        deleteProgressDialog = new ProgressDialog(this);
        deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteProgressDialog.setMessage("正在删除...");
        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));

        // Only a reward status of exactly 1 shows the reward row; any other value, such as 0 or 2,
        // hides it with GONE, so it takes no space.
        if (SettingManager.getInstance().getRewardStatus() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }

        // Visibility is decided once at creation; onResume does not recompute it.
        if (UserManager.getInstance().isLoggedIn()) {
            rl_manager_account.setVisibility(View.VISIBLE);
        } else {
            rl_manager_account.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The login/logout row uses this activity's onClick, as most rows do; rl_finish,
        // setting_font, setting_update and setting_clear_chat get their own listeners in
        // initListener.
        rl_setting_login_or_logout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The cache size label starts hidden; handler message 0 only sets its text and does not
        // make it visible.
        setting_cache_num.setVisibility(View.GONE);

        // The label reflects login state at creation; a successful logout finishes the screen, so
        // the label is never updated in place.
        if (UserManager.getInstance().isLoggedIn()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }
        initListener();
    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingAppFontSizeActivity.class);
                startActivity(intent);
            }
        });
        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true lets checkVersion show the update dialog when ret is 0; with false, a newer
                // version would be found without any dialog.
                checkVersion(true);
            }
        });


        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users go through gotoLogin, which also closes this screen.
                if (UserManager.getInstance().isLoggedIn()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes each conversation the chat manager holds, by its
                            // conversationId, passing true as the second argument.
                            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", null);
                    // Not cancelable, so only the clear or cancel button closes the dialog.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    gotoLogin();
                }
            }
        });

        // These rows share the activity's onClick, which dispatches on view id.
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
        rl_manager_account.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDebugKeyDialog() {
        LogUtil.logVerbose("setQfAdapters", "setData了了了了了了");
        LogUtil.logVerbose("setData", "setData了了了了了了");
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The key dialog appears only when web view debugging is on and PublicKeyUtils
                // returns a non-empty key; otherwise the tap does nothing.
                if (MyApplication.getInstance().isWebViewDebug()) {
                    final String publicKey = PublicKeyUtils.getPublicKey(mContext);
                    if (!TextUtils.isEmpty(publicKey)) {

                        keyDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
                        keyDialogBuilder.setTitle("公钥信息");
                        keyDialogBuilder.setMessage(publicKey + "");
                        keyDialogBuilder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // A failing clipboard write is printed, and the dialog is
                                    // still dismissed afterwards.
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("SignLabel", publicKey + ""));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });


                        keyDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        keyDialogBuilder.setCancelable(true);

                        keyDialogBuilder.create().show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_setting_login_or_logout) {//退出当前帐号
            // When logged in, the confirm button of the ConfirmDialog calls logout and then
            // dismisses it; when signed out, gotoLogin runs instead.
            if (UserManager.getInstance().isLoggedIn()) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent("确定要退出登录吗？", "确定", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                gotoLogin();
            }
        } else if (id == R.id.setting_clear_cache) {
            clearCache();
        } else if (id == R.id.setting_feed_back) {
            // Unlike gotoLogin, this login path leaves the settings screen open behind the login
            // screen.
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            } else {
                // ForumPublishActivity opens only when SettingManager has a forum plus a non-empty
                // fid and fname, both passed as strings (fid 12 becomes "12"); otherwise a failure
                // toast is shown.
                if (SettingManager.getInstance().getForum() != null && !StringUtils.isEmpty(SettingManager.getInstance().getFid() + "") && !StringUtils.isEmpty(SettingManager.getInstance().getFname())) {
                    try {
                        Intent intent = new Intent(mContext, ForumPublishActivity.class);
                        intent.putExtra("fid", SettingManager.getInstance().getFid() + "");
                        intent.putExtra("fname", SettingManager.getInstance().getFname() + "");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                }

            }

        } else if (id == R.id.setting_app_info) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.setting_read_history) {
            Intent intent = new Intent(this, ViewHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.setting_notification) {
            Intent intent = new Intent(this, SettingNotificationActivity.class);
            startActivity(intent);
        } else if (id == R.id.setting_message) {
            // Chat, reward, account and privacy settings each require login; without it they open
            // LoginActivity and do not close this screen.
            if (UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(this, SettingEMChatActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.rl_setting_reward) {
            if (UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, SettingRewardActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.rl_setting_video) {
            Intent intent = new Intent(mContext, SettingVideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_setting_account) {
            if (UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, SettingAccountActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.rl_manage_account) {
            // There is no login check here; the row is only made visible when the user was logged
            // in at creation.
            Intent intent = new Intent(mContext, ManagerAccountActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_setting_private) {
            if (UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, SetPrivateInfoActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        }
    }


    private void clearCache() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent("确定要清除缓存？", "确定", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the worker starts, so it is already up when handler
                // message 1 arrives.
                deleteProgressDialog.show();
                // The deletions run off the main thread; the worker touches no views and signals
                // completion only through handler.
                cacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //清理fresco缓存
                        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                        // Fresco's memory and disk caches are cleared first, then the image files
                        // under the package folder on external storage, the app cache and the
                        // video cover folder.
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();

                        //清理手机存储上的图片文件
                        File contents = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteDirectory(contents);
                        FileUtil.clearAppCache(mContext);
                        FileUtil.deleteFile(new File(AppConstants.videoCoverDir));
                        // Message 1 is delayed 1000 ms after the deletions finish, so the spinner
                        // stays up at least one second longer than the work itself.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                cacheThread.start();
                // The confirm dialog closes at once; the spinner stays until the worker's message
                // arrives.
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

    private void deleteDirectory(File dir) {
        // listFiles returns null for a missing or non-directory path, which the null check turns
        // into a no-op.
        File[] files = dir.listFiles();
        if (files != null) for (int i = 0; i < files.length; i++) {
            // Recurses into subdirectories but deletes only files. The directories themselves,
            // including dir, stay in place: for a/b/c.jpg, c.jpg is removed but a and a/b remain.
            if (files[i].isDirectory()) {
                deleteDirectory(files[i]);
            } else {
                // Each result is logged, and a failed delete does not stop the loop.
                boolean isSuccess = files[i].delete();
                LogUtil.logObject("isSuccess", "isSuccess:" + isSuccess);
            }
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        // Settings closes after login starts, so leaving the login screen does not return here.
        finish();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // onStart does nothing; success closes the screen, while failure shows a toast and leaves
        // the screen open.
        AccountManager.logout(mContext, new AccountManager.ProgressCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkVersion(final boolean showDialog) {
        if (versionRequest == null) {
            versionRequest = new ForumActionApi<>();
        }
        // The first argument is a fixed "331"; the version name comes from a string resource and
        // the version code from getVersionCode.
        versionRequest.checkVersion("331", AppUtil.getResString(R.string.versionName), getVersionCode(), new ApiResultCallback() {

            @Override
            public void onSuccess(Object o) {
                handleVersionResult((CheckVersionEntity) o);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // Any exception from showing the dialog is printed and not rethrown.
                try {
                    // Rebuilt only if null, using this activity, not mContext, as the dialog's
                    // context.
                    if (checkUpdateDialog == null) {

                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(mContext.getString(R.string.check_update));
                    }

                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {

                // The progress dialog is dismissed from onError, onAfter and handleVersionResult;
                // the isShowing checks make whichever calls come later no-ops.
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }


            @Override
            public void onAfter() {
                super.onAfter();

                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            public void handleVersionResult(final CheckVersionEntity version) {
                // Here super is ApiResultCallback.onSuccess, not the activity's.
                super.onSuccess(version);

                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }

                // On ret 0, the dialog shows getData()'s content and opens its url; ret 10001
                // shows the server's text in a toast; any other ret does nothing visible.
                if (version.getRet() == 0) {
                    if (showDialog) {
                        updateDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                        updateDialogBuilder.setTitle("发现新版本");
                        updateDialogBuilder.setMessage("" + version.getData().getContent());
                        updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Uri uri = Uri.parse("" + version.getData().getUrl());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    // resolveActivity returns null when no installed app can open
                                    // the URI, in which case nothing is started instead of the
                                    // call throwing.
                                    if (it.resolveActivity(getPackageManager()) != null) {
                                        startActivity(it);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();

                            }
                        }).setNegativeButton("取消", null);

                        // Not cancelable, so only the update or cancel button closes it.
                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.create().show();
                    }
                } else if (version.getRet() == 10001) {
                    Toast.makeText(mContext, "" + version.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press only calls finish.
        finish();
    }

    /**
     * Reads this package's versionCode and returns it as a string, so 57 becomes "57". If the
     * package lookup throws NameNotFoundException, it falls back to the versionCode string
     * resource.
     */
    private String getVersionCode() {
        String code;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            code = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            code = "" + AppUtil.getResString(R.string.versionCode);
        }

        return code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the application bus after the base class's onDestroy has
        // run.
        MyApplication.getBus().unregister(this);
    }
}
