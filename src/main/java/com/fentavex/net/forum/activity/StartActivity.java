/*
 * Splash screen that runs at launch: it asks for storage and phone-state permissions, then shows a
 * cached ad image or looping video, or nothing, for a set time before handing over to
 * MainTabActivity. Ad settings are read from PreferenceUtil in initData, which only runs once
 * permissions are settled, so the layout is inflated and views are bound before the permission
 * request starts. A SkipCountDown drives the skip button label and, when it ends, posts message 1
 * to mainHandler, which opens the main screen and finishes. A MobLink scene delivered through
 * onReturnSceneData is kept in scenePath and sceneParams, and jumpToScene launches it just before
 * the splash finishes.
 */
package com.fentavex.net.forum.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.JoinGroupConfirmActivity;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.Forum.Forum_AllActivity;
import com.fentavex.net.forum.activity.Forum.HomeHotActivity;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.My.RedPacketListActivity;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.activity.Pai.PaiFriendActivity;
import com.fentavex.net.forum.activity.Pai.PaiFriendMeetActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.wedgit.CancelableCountDownTimer;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing SceneRestorable lets MobLink pass in a restored scene through onReturnSceneData;
 * the scene is only used later, when the splash closes.
 */
public class StartActivity extends BaseActivity implements SceneRestorable{
    private SimpleDraweeView startImage;
    private Button skipButton;
    private CheckBox voiceCheckBox;
    private ImageView logoImage;
    private PLVideoTextureView videoView;
    private FrameLayout adContainer;//跳转到广告页面的容器
    private String adDirect = "";//广告图片跳转链接
    private String adImageUrl = "";//广告图片地址
    /**
     * Milliseconds passed to SkipCountDown; initData replaces a stored 0 with 3000 when an ad URL
     * exists.
     */
    private int showTime = 0;//显示时长
    private int isFullScreen = 0;//是否全屏显示 0,否  1,是
    /**
     * 1 shows the small ad label image over the ad; any other value hides it.
     */
    private int adImageEnabled = 0;//显示广告图片
    /**
     * Set after the first rationale callback, so a second rationale cancels the request and shows
     * the settings dialog instead of asking again.
     */
    private boolean rationaleShown;
    /**
     * Set in onPause and never cleared, so each later onResume repeats the permission request and
     * with it initData.
     */
    private boolean paused = false;
    /**
     * Compared with the current time in seconds, not milliseconds; see the timestamp built in
     * initData.
     */
    private long adStartTime = 0;//开始时间
    private long adEndTime = 0;//结束时间
    private ImageView adImage;//广告图片右上角,广告字样
    private AlertDialog permissionDialog;
    private SkipCountDown skipTimer;
    private int mediaType;//广告类型  1.image,2.video
    /**
     * When true, neither the skip button nor the timer end starts MainTabActivity; the splash only
     * finishes.
     */
    private boolean againOpenAd = false;
    private Intent sceneIntent;//场景跳转intent
    private HashMap<String, Object> sceneParams;
    /**
     * Stays null until MobLink returns a scene; finishWithScene and the ad click treat null as no
     * scene to open.
     */
    private String scenePath;
    /**
     * 是否被踢
     */
    private boolean accountRemoved;

    @Override
    protected void initLayout() {
        Log.e("setAppTheme","setAppTheme");
        setBarStatus(false);
        // Hides the status bar so the splash and ad can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // When the app already has a task and the launcher fires MAIN/LAUNCHER again, this
        // instance finishes at once, so the existing task is brought forward without a second
        // splash on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        if (getIntent() != null) {
            // Both flags default to false when the extras are absent.
            againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
            accountRemoved = getIntent().getBooleanExtra("account_removed", false);
        }
        StatusBarUtil.applyStatusBar(this);
        bindViews();
    }

    private void bindViews() {
        //设置app界面大小,存储在全局
        final int screenHeight = MyApplication.getInstance().getScreenRealHeight();
        // The real screen height is measured only while MyApplication still holds a value of 0 or
        // less, so the value is stored once for the whole app.
        if (screenHeight <= 0){
            MyApplication.getInstance().setScreenRealHeight(AppUtil.getScreenRealHeight(getWindowManager()));
        }

        setIsShowLoadingView(false);
        // Must come before requestPermissions: on devices below API 23 initData runs synchronously
        // from it and needs every view bound here.
        setContentView(R.layout.activity_start);
        skipButton = (Button) findViewById(R.id.btn_pass);
        voiceCheckBox = (CheckBox) findViewById(R.id.cb_voice);
        logoImage = (ImageView) findViewById(R.id.img_logo);
        startImage = (SimpleDraweeView) findViewById(R.id.img_start);
        adImage = (ImageView) findViewById(R.id.imv_ad);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        adContainer = (FrameLayout) findViewById(R.id.fl_layout);

        initUmengNotificaiton();
        setFontSize();
        requestPermissions();
    }

    private void setFontSize() {
        // Runs only until the font size has been initialized, so a scale the user picked later is
        // not overwritten.
        if(!PreferenceUtil.getInstance().isFontSizeInitialized()){
            int value = getResources().getInteger(R.integer.default_font_size);
            // The resource value picks a text scale in steps of 0.08, e.g. 2 gives 1.16; anything
            // outside 0 to 3 falls back to 1.
            switch (value){
                case 0:
                    PreferenceUtil.getInstance().putFloat("font",1f);
                    break;
                case 1:
                    PreferenceUtil.getInstance().putFloat("font",1.08f);
                    break;
                case 2:
                    PreferenceUtil.getInstance().putFloat("font",1.16f);
                    break;
                case 3:
                    PreferenceUtil.getInstance().putFloat("font",1.24f);
                    break;
                default:
                    PreferenceUtil.getInstance().putFloat("font",1f);
                    break;


            }
        }
    }

    private void requestPermissions() {
        // Runtime permissions exist only from API 23, so older devices go straight to loading the
        // ad.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initData();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                            LogUtil.logVerbose("AndPermission", "showRationale");
                            // First rationale: the request continues. Second rationale: it is
                            // cancelled and the user is sent to the dialog that leads to settings.
                            if (rationaleShown) {
                                executor.cancel();
                                showPermissionDialog();
                            } else {
                                executor.execute();
                                rationaleShown = true;
                            }
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            initData();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            LogUtil.logVerbose("AndPermission", "onDenied");
                            // A plain denial does nothing more; only a permanently denied
                            // permission leads to the dialog, which is the only remaining way to
                            // grant it.
                            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                                showPermissionDialog();
                            }
                        }
                    })
            .start();
        }
    }

    private void showPermissionDialog(){
        // The dialog is built once and reused, so repeated denials show the same instance instead
        // of stacking new ones.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(activity, R.style.Translucent_NoTitle)
                    .setMessage(getString(R.string.permission_read_phone)+getString(R.string.app_name)+getString(R.string.permission_read_phone2)+getString(R.string.app_name))
                    .setCancelable(false).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AndPermission.permissionSetting(activity).execute();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AndPermission.permissionSetting(activity).cancel();
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 200 only READ_PHONE_STATE is rechecked; if it is granted loading
        // continues, if not the dialog comes back.
        if (requestCode == 200) {
            if (AndPermission.hasPermissions(activity, "android.permission.READ_PHONE_STATE")) {
                initData();
            }else{
                showPermissionDialog();
            }
        }
    }

    private void initData() {
        LogUtil.logVerbose("initData", "初始化数据");
        adDirect = PreferenceUtil.getInstance().getAdDirect();
        adImageUrl = PreferenceUtil.getInstance().getAdImageUrl();
        showTime = PreferenceUtil.getInstance().getShowTime();
        adStartTime = PreferenceUtil.getInstance().getAdStartTime();
        adEndTime = PreferenceUtil.getInstance().getAdEndTime();
        isFullScreen = PreferenceUtil.getInstance().getIsFullScreen();
        adImageEnabled = PreferenceUtil.getInstance().getAdImageEnabled();
        mediaType = PreferenceUtil.getInstance().getMediaType();

        // Both branches hide the logo; INVISIBLE still reserves its space in the layout, while
        // GONE, used for full-screen ads, gives that space to the ad.
        if (isFullScreen == 1){
            logoImage.setVisibility(View.GONE);
        }else {
            logoImage.setVisibility(View.INVISIBLE);
        }

        if (adImageEnabled == 1){
            adImage.setVisibility(View.VISIBLE);
        }else {
            adImage.setVisibility(View.GONE);
        }
        // An ad is shown only with a non-empty URL and a current time between adStartTime and
        // adEndTime; every other path keeps the splash blank for showTime.
        if (!StringUtils.isEmpty(adImageUrl)){
            if (showTime == 0){
                showTime = 3000;
            }
            // The first ten digits of the millisecond clock are Unix seconds for present-day clock
            // values, e.g. 1700000000123 becomes 1700000000.
            String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0,10);

            // An expired ad clears the stored jump link so it is not reused; the stored image URL
            // and times are left as they are.
            if ((Long.valueOf(timeStamp)) > adEndTime){
                //广告过期了,保存默认配置
                showTime = 3000;
                adImageUrl = "";
                PreferenceUtil.getInstance().setAdDirect("");
            }else {
                // Not started yet: the ad is kept for later and this launch waits the default 3000
                // ms with no ad.
                if ((Long.valueOf(timeStamp)) < adStartTime){
                    //广告没开始,显示默认配置

                    showTime = 3000;
                }else {
                    // Shown before the image loads; AdImageListener also shows it once the final
                    // image is set.
                    skipButton.setVisibility(View.VISIBLE);
                    if (mediaType ==2){

                        //是视频
                        startImage.setVisibility(View.GONE);

                        videoView.setVisibility(View.VISIBLE);
                        voiceCheckBox.setVisibility(View.VISIBLE);
                        // The isPlaying check keeps a second initData run, for example from
                        // onResume, from restarting a video that is already playing.
                        if (videoView != null && !videoView.isPlaying()){

                            // AVOptions
                            AVOptions options = new AVOptions();
                            // the unit of timeout is ms
                            options.setInteger("timeout", 3 * 1000);
                            options.setInteger("live-streaming", 0);
                            options.setInteger("cache-buffer-duration", 10000);
                            options.setInteger("prefer-format", 2);
                            videoView.setAVOptions(options);
                            // Video starts muted; voiceCheckBox turns the sound on and off.
                            videoView.setVolume(0f,0f);
                            videoView.setOnInfoListener(new PLOnInfoListener() {
                                @Override
                                public void onInfo(int what, int extra) {
                                    if (what == 3){
                                        //准备好了(第一帧显示)
                                        videoView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            videoView.setDisplayAspectRatio(1);
                            videoView.setLooping(true);
                            // The same cached ad URL is given to the video player here or to
                            // Fresco in the image branch, chosen by mediaType.
                            videoView.setVideoPath(""+adImageUrl);
                            videoView.start();

                        }

                    }else {

                        voiceCheckBox.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        startImage.setVisibility(View.VISIBLE);

                        // ResizeOptions lets Fresco decode the ad at about 500 by 500 pixels
                        // instead of its full size.
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(""+adImageUrl))
                                .setResizeOptions(new ResizeOptions(500, 500))
                                .build();


                        // Reusing the view's old controller lets Fresco recycle it; animated
                        // images such as GIFs start playing by themselves.
                        PipelineDraweeController dc = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(startImage.getController())
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(true)
                                .setControllerListener(new AdImageListener())
                                .build();
                        startImage.setController(dc);
                    }
                    // The click handler is set only when an ad is actually shown, so a blank
                    // splash cannot be tapped through.
                    setAdClickListener(adContainer);
                }
            }
        }
        else {
            // With no ad, a cold start skips the wait (zero length) and any other start waits 3000
            // ms.
            if (MyApplication.getInstance().isColdStart()){
                showTime = 0;
            }else {
                showTime = 3000;
            }

            startImage.setVisibility(View.INVISIBLE);

            skipButton.setVisibility(View.GONE);
        }

        LogUtil.logVerbose("StartActivity","ad_Direct==>"+adDirect+"\n" +
                "adImageurl==>"+adImageUrl+"\n" +
                "show_time==>"+showTime+"\n" +
                "is_full_screen==>"+isFullScreen);

        // Skip does the same as the timer ending: cancel the countdown, open the main screen if it
        // is not running and this is not a reopened ad, then finish, opening any pending scene.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounces taps so a double tap cannot start MainTabActivity twice.
                if (AppUtil.isFastClick()) return;
                if(skipTimer != null){
                    skipTimer.cancel();
                    skipTimer = null;
                }
                Intent intent = new Intent(StartActivity.this,MainTabActivity.class);
                // MainTabActivity is started only when this is not a reopened ad and the main
                // screen is not open yet. Otherwise the splash just finishes, running a pending
                // scene first.
                if (!againOpenAd && !OpenActivityTracker.getInstance().isMainActivityAlive()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                }
                finishWithScene();
            }
        });
        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    videoView.setVolume(1f,1f);
                }else {
                    videoView.setVolume(0f,0f);
                }
            }
        });


        // initData can run more than once (after each resume), so any earlier countdown is
        // cancelled before a new one starts; otherwise two timers would both post message 1.
        if(skipTimer != null){
            skipTimer.cancel();
            skipTimer = null;
        }

        skipTimer = new SkipCountDown(showTime,1000);
        skipTimer.start();

        // Cached videos older than two days are removed on each run.
        clearExpiredVideos(2);

    }

    /**
     * Walks the video cache directory on a new thread so disk work stays off the UI thread. A file
     * is deleted only if its name contains ".mp4" and its age in days is above maxInterval.
     */
    private void clearExpiredVideos(final float maxInterval) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                File file = new File(FileUtil.getVideoCacheDir());
                if(file.exists()){
                    long currentTime = System.currentTimeMillis();

                    for(File item : file.listFiles()){
                        if(item.getName().contains(".mp4")){
                            long intervalTime = currentTime - item.lastModified();
                            // Age in fractional days, e.g. a file last changed 72 hours ago gives
                            // 3.0, which is above 2 and so is deleted; one changed 36 hours ago
                            // gives 1.5 and is kept.
                            if(intervalTime * 1.0f/DateUtils.DAY_IN_MILLIS > maxInterval){
                                item.delete();
                            }
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Turns on analytics encryption and crash capture, enables push notifications with the sound
     * and vibration choices from preferences, and sets the push resource package name from a
     * string resource.
     */
    public void initUmengNotificaiton() {
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MyApplication.getInstance().enableNotification(true);
        MyApplication.getInstance().enableNotificationSound(PreferenceUtil.getInstance().isNotificationSound());
        MyApplication.getInstance().enableNotificationVibrate(PreferenceUtil.getInstance().isNotificationVibrate());
        MyApplication.getInstance().getmPushAgent().setResourcePackageName(AppUtil.getStringRes(R.string.package_name));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            Log.e("onNewIntent","onNewIntent");
            // Any non-null intent only refreshes accountRemoved; the countdown restarts only when
            // the intent is null.
            if(intent != null) {
                accountRemoved = intent.getBooleanExtra("account_removed", false);
            }else{
                //重新开始倒计时
                if(skipTimer != null){
                    skipTimer.cancel();
                    skipTimer = null;
                }

                skipTimer = new SkipCountDown(showTime,1000);
                skipTimer.start();
            }
        }catch(Exception ex){
            // If anything here throws, the splash closes instead of staying on screen.
            finishWithScene();
        }
    }

    /**
     * Left empty so the back key cannot close the splash before the countdown or a skip.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back after a pause, for example from the settings screen, repeats the permission
        // check; if everything is granted, initData runs again and restarts the countdown.
        if (paused) {
            requestPermissions();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.logObject("onPause", "removeQfAdapterWithDivider runnable");
        paused = true;
        if(videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the ad video when the activity becomes visible again.
        if (!videoView.isPlaying()){
            videoView.start();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also cancels the timer, so the splash never moves on while in the background;
        // the countdown begins again through onResume.
        if (videoView != null && videoView.isPlaying()){
            videoView.stopPlayback();
        }
        if(skipTimer != null){
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity it belongs to.
        if (permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
        if(skipTimer != null){
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    /**
     * The ad is ignored on a fast repeat tap or when there is no jump link. Otherwise the
     * countdown is stopped and the activity finishes after one of three paths: removed account,
     * pending scene, or plain link.
     */
    private void setAdClickListener(View container){
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( AppUtil.isFastClick() || StringUtils.isEmpty(""+adDirect)) return;
                if (skipTimer != null){
                    skipTimer.cancel();
                    skipTimer = null;
                }
                if (!accountRemoved) {
                    // With a scene pending, the scene opens first and the ad link 500 ms later
                    // through mainHandler, so the ad page opens on top of the scene's screen.
                    if (scenePath != null) {
                        //跳到scene
                        jumpToScene();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtil.openUrl(StartActivity.this,adDirect,false);
                            }
                        },500);
                    } else {
                        ActivityNavigator.openWebviewWithParams(StartActivity.this, adDirect, null);
                    }
                } else {
                    //如果被踢,点击广告,先去主界面
                    Intent intent = new Intent(StartActivity.this,MainTabActivity.class);
                    if (!OpenActivityTracker.getInstance().isMainActivityAlive()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("account_removed", accountRemoved);
                        startActivity(intent);
                    }
                }
                // Finishing here does not call finishWithScene, so the scene is only opened by the
                // branch above.
                finish();
            }
        });
    }

    //在关闭当前页面之前检查是否需要跳转到mob场景
    private void finishWithScene() {
        // A pending scene is opened only when the account was not removed; the splash finishes
        // either way.
        if (!accountRemoved && scenePath != null) {
            //跳到scene
            jumpToScene();
        }
        finish();
    }

    /**
     * MobLink callback: it only stores the scene path and params, and a null scene leaves earlier
     * values in place.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        try{
            Log.e("***", "MobLink 跳转");
            if (scene != null) {
                sceneParams = scene.params;
                scenePath = scene.path;
                Log.e("***", "path:" + scenePath);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps scenePath to a target screen and stores it in sceneIntent; every intent it builds gets
     * isGoToMain set to true before it is started. A path that matches no case, and any exception
     * such as a failed cast or number parse, leave nothing started; "/qianfan/webview" opens its
     * URL directly and builds no intent.
     */
    private void jumpToScene() {
        try{
            String tid,fid,sid;
            int gid;

            switch (scenePath) {
                // This path only needs the app to open, so no target is set.
                case "/qianfan/startapp":
                    break;
                case "/qianfan/group":
                    if (sceneParams != null) {
                        sceneIntent = new Intent(activity, JoinGroupConfirmActivity.class);
                        // gid arrives as a String and is parsed, e.g. "42" becomes 42; a value
                        // that is not a number throws and is caught below.
                        gid = Integer.valueOf((String) sceneParams.get("gid"));
                        sceneIntent.putExtra("gid", gid);
                    }
                    break;
                case "/qianfan/thread":
                    if (sceneParams != null) {
                        tid = (String) sceneParams.get("tid");
                        // A missing thread id shows a toast and opens nothing.
                        if (StringUtils.isEmpty(tid)){
                            Toast.makeText(activity, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        sceneIntent = new Intent(this, PostActivity.class);
                        sceneIntent.putExtra("tid", "" + tid);

                    }
                    break;
                case "/qianfan/activity":
                    sceneIntent = new Intent(activity, HomeActivityActivity.class);
                    break;
                case "/qianfan/allforum":
                    sceneIntent = new Intent(activity, Forum_AllActivity.class);
                    break;
                case "/qianfan/friendrecommend":
                    sceneIntent = new Intent(activity, PaiFriendActivity.class);
                    break;
                case "/qianfan/threadforum":
                    if (sceneParams != null) {
                        fid = (String) sceneParams.get("fid");
                        String fname = (String) sceneParams.get("fname");
                        // A missing forum name is sent as an empty string, while a missing fid
                        // skips the screen.
                        if (fname == null){
                            fname = "";
                        }
                        if (!StringUtils.isEmpty(fid)) {
                            sceneIntent = new Intent(activity, ForumPlateActivity.class);
                            sceneIntent.putExtra("fid", fid);
                            sceneIntent.putExtra("FNAME", fname);
                        }
                    }
                    break;
                case "/qianfan/webview":
                    if (sceneParams != null) {
                        String url = (String) sceneParams.get("url");
                        if (!StringUtils.isEmpty(url)) {
                            AppUtil.openUrlWithType(this, url, 0);
                        }
                    }
                    break;
                case "/qianfan/locallist":
                    // Reopens the main tabs with toggle_pai set.
                    sceneIntent = new Intent(activity, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toggle_pai",true);
                    sceneIntent.putExtras(bundle);
                    break;
                case "/qianfan/paihot":
                    if (sceneParams != null) {
                        // Unlike most params, type is read as an Integer, not a String.
                        int type = (Integer) sceneParams.get("type");
                        sceneIntent = new Intent(activity, Pai_WeekorMonthHotWithChooseActivity.class);
                        sceneIntent.putExtra("type", type);
                    }
                    break;
                case "/qianfan/friendmeet":
                    sceneIntent = new Intent(activity, PaiFriendMeetActivity.class);
                    break;

                case "/qianfan/todayhot":
                    sceneIntent = new Intent(activity, HomeHotActivity.class);
                    break;

                case "/qianfan/side":
                    if (sceneParams != null) {
                        sid = (String) sceneParams.get("sid");

                        if (!StringUtils.isEmpty(sid)) {
                            sceneIntent = new Intent(activity, PaiDetailActivity.class);
                            sceneIntent.putExtra("id", "" + sid);
                            sceneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case "/qianfan/zhuanti":
                    if (sceneParams != null) {
                        // Only a positive topic id opens the topic screen.
                        int sid1 = (Integer) sceneParams.get("id");
                        if (sid1 >0) {
                            sceneIntent = new Intent(activity, HomeSpecialTopicActivity.class);
                            sceneIntent.putExtra("sid", sid1);
                        }
                    }
                    break;
                case "/qianfan/forumCompose":
                    sceneIntent = new Intent(activity, ForumPublishActivity.class);
                    break;
                case "/qianfan/localCompose":
                    sceneIntent = new Intent(activity, PaiPublishActivity.class);
                    break;
                case "/qianfan/user":
                    if (sceneParams!=null) {
                        String uid1 = (String) sceneParams.get("uid");
                        //判断uid
                        if (!StringUtils.isEmpty(uid1)) {
                            sceneIntent = new Intent(activity, PersonHomeActivity.class);
                            sceneIntent.putExtra("uid",uid1);
                        }
                    }

                    break;
                case "/qianfan/sidetag":
                    if (sceneParams!=null) {
                        tid = (String)sceneParams.get("tid");

                        if (!StringUtils.isEmpty(tid)) {
                            sceneIntent = new Intent(activity, PaiTagActivity.class);
                            sceneIntent.putExtra("tag_id", tid);
                        }
                    }
                    break;

                case "/qianfan/envelopelist":
                    sceneIntent = new Intent(activity, RedPacketListActivity.class);
                    break;
            }

            // The field keeps whatever an earlier call set, so it is started whenever any earlier
            // call filled it in.
            if (sceneIntent != null){
                sceneIntent.putExtra("isGoToMain",true);
                startActivity(sceneIntent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fresco listener that only acts once the final ad image is set; the other callbacks do
     * nothing.
     */
    class AdImageListener implements ControllerListener<Object> {

        @Override
        public void onSubmit(String id, Object info) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            //显示
            skipButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onIntermediateImageSet(String id, Object info) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onRelease(String id) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }
    };


    /**
     * The countdown behind the skip button: each second it updates the label and at the end it
     * posts message 1 to mainHandler.
     */
    class SkipCountDown extends CancelableCountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try{
                // Rounds up so the label never reads 0 while time is left, e.g. 2400 ms left shows
                // "跳过 3s".
                int sec = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000);
                skipButton.setText("跳过 " + sec + "s");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {

            skipButton.setText("跳过");
            // The move to the main screen is posted to mainHandler rather than done inside the
            // timer callback.
            mainHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Handles message 1 from the finished countdown. It overrides dispatchMessage, not
     * handleMessage, and calls super first, so posted runnables such as the delayed ad link still
     * run.
     */
    private Handler mainHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == 1){
                if(skipTimer != null){
                    skipTimer.cancel();
                    skipTimer = null;
                }
                Intent intent = new Intent(StartActivity.this,MainTabActivity.class);
                // The transition is turned off only on this timer path; the skip button path keeps
                // the default animation.
                if (!againOpenAd && !OpenActivityTracker.getInstance().isMainActivityAlive()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                finishWithScene();
            }
        }
    };
}
