/*
 * Shows nearby users on a radar. Once the user is logged in, it starts the radar scan and gets a
 * location through LocationHelper with a LocationClient, then sends the coordinates to
 * ChatApi.searchPeopleOnline with a running page index. Each non-empty page replaces radarUsers
 * and the radar dots together, so a tap on a dot maps to the same user; an empty page after the
 * first resets the index and relocates. After a request is issued, the handler stops and replaces
 * the LocationClient. Bottom buttons clear the stored location, load the next page or open the
 * nearby-posts screen, and a FinishEvent on the bus closes the screen.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.Pai.PaiNearActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.event.FinishEvent;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.entity.chat.RadarEntity;
import com.fentavex.net.forum.radar.RandomLinearlayout;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.RadarView.RadarLoadingView;
import com.fentavex.net.forum.wedgit.RadarView.RadarView;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.fentavex.net.forum.wedgit.dialog.DialogBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 雷达：查看附近的人
 */
public class RadarActivity extends BaseActivity implements View.OnClickListener, RandomLinearlayout.OnRippleClickListener, RadarLoadingView.OnLoadingStateChangedListener {
    @BindView(R.id.radarView)
    RadarView radarView;
    @BindView(R.id.rl_delete_location)
    RelativeLayout rlDeleteLoacation;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_view_next)
    TextView tvViewNext;
    @BindView(R.id.tv_view_dynamic)
    TextView tvViewDynamic;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in initData or onClick and then reused; its button listeners are set again each time
     * the clear-location confirmation is shown.
     */
    private TitledConfirmDialog confirmDialog;
    /**
     * Message code the handler treats as "stop and recreate locationClient"; sent once a nearby
     * request has been issued.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    private ProgressDialog progressDialog;
    private ChatApi<NearbyEntity> requester;
    /**
     * One-based page sent to searchPeopleOnline. It is advanced after each non-empty page and
     * reset to 1 when a later page is empty: pages 1 and 2 return users (index becomes 3), page 3
     * is empty, so the index goes back to 1 and the location is requested again.
     */
    private int pageIndex = 1;
    /**
     * The users of the page shown, in the order of their dots; indexed by the ripple position in
     * onRippleViewClicked.
     */
    private Vector<RadarEntity> radarUsers = new Vector<>();
    private List<NearbyEntity.DataEntity> nearbyList;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    private DialogBuilder messageDialog;
    /**
     * True only when the screen was opened with ACTION_VIEW as the task root; onBackPressed then
     * calls exitToMain instead of just finishing.
     */
    private boolean launchedAsRoot = false;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it
        // and fails on a missing one.
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        // Registers for bus events such as FinishEvent; onDestroy unregisters, and since this runs
        // before the login check it is always paired.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        //若是未登录，跳用户登录界面
        if (null != mLoadingView && !UserManager.getInstance().isLogin()) {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            startActivity(loginIntent);
            finish();
            // Skips initData, so no location lookup or network request starts for a logged-out
            // user.
            return;
        }
        // Only an ACTION_VIEW launch sets launchedAsRoot; every other launch keeps the default
        // false.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsRoot = true;
            } else {
                launchedAsRoot = false;
            }
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset comes before setup, so a completed login triggers initData only once.
        if (null != mLoadingView && mLoadingView.isShowing() && UserManager.getInstance().isLogin()) {
            // 登录返回后
            mLoadingView.dismissLoadingView();
            initData();
        }
    }

    /**
     * 初始化本界面参数
     */
    private void initData() {
        // 预先构建占位图的图片请求
        ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("res://" + getPackageName() + "/2131492976"))
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();
        // The requester, location client and dialogs are created before initListeners and
        // requestLocation, because the click and location callbacks use them.
        requester = new ChatApi<>();
        nearbyList = new ArrayList<>();
        locationClient = new LocationClient(this);
        locationHelper = new LocationHelper();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        // Kept if it already exists, so a second initData call from onResume reuses the same
        // dialog.
        if (confirmDialog == null) {
            confirmDialog = new TitledConfirmDialog(mContext);
        }
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        initListeners();
        // Starts the scan and the location lookup; a usable fix continues in loadNearby.
        requestLocation();
    }

    private void initListeners() {
        rlDeleteLoacation.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
        tvViewNext.setOnClickListener(this);
        tvViewDynamic.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        radarView.setOnLoadingStateChangedListener(this);
        radarView.setOnRippleClickListener(this);
    }

    /**
     * Created during construction on the main thread, so it handles messages there; stopping and
     * replacing locationClient leaves a fresh, idle client for the next requestLocation call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RESET_LOACTIONCLIENT) {
                locationClient.stop();
                locationClient = new LocationClient(RadarActivity.this);
            }
        }
    };

    /**
     * Shows the spinner and asks the server to delete the stored location. On ret 0 it leaves the
     * screen through onBackPressed; any other ret, or a network error, only dismisses the spinner
     * and shows a toast.
     */
    private void clearLocation() {
        progressDialog.show();
        requester.deleteLbsInfo(new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((NearbyEntity) response);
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
            public void onError(Request call, Exception e, int id) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }

            // Called from onSuccess after the cast; super.onSuccess receives the typed result here
            // rather than in the override.
            public void handleResult(NearbyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Toast.makeText(mContext, "已清除地理位置", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    onBackPressed();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "清除地理位置失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 请求并显示地理位置
     */
    private void requestLocation() {
        // The scan starts even without permission; in that case no location is requested here, and
        // onRequestPermissionsResult with code 124 repeats the same lookup once permission is
        // granted.
        radarView.startScan();
        if (PermissionHelper.checkGpsPermission(this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity location) {
                    // A null or Double.MIN_VALUE longitude means there is no fix. With GPS off and
                    // no Wi-Fi, the user is pointed to system settings; otherwise the missing fix
                    // is treated as a permission problem.
                    if (location.getLongitude() == null || location.getLongitude() == Double.MIN_VALUE) {
                        if (!isGpsEnabled() && !isWifiConnected(RadarActivity.this)) {
                            showGpsDialog();
                        } else {
                            showPermissionDialog();
                        }
                    } else {
                        // Coordinates are passed on as strings, longitude first.
                        loadNearby(location.getLongitude().toString(), location.getLatitude().toString());
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 定位权限请求码
        if (requestCode == 124) {
            // An empty grantResults, as after a cancelled request, counts as denied and shows the
            // permission dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same callback as in requestLocation, but the radar scan is not restarted here.
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity location) {
                        if (location.getLongitude() == null || location.getLongitude() == Double.MIN_VALUE) {
                            if (!isGpsEnabled() && !isWifiConnected(RadarActivity.this)) {
                                showGpsDialog();
                            } else {
                                showPermissionDialog();
                            }
                        } else {
                            loadNearby(location.getLongitude().toString(), location.getLatitude().toString());
                        }
                    }
                });
            } else {
                showPermissionDialog();
            }
        }
    }

    private void showGpsDialog() {
        // Confirm opens the system settings screen; cancel only closes the dialog, and the radar
        // keeps scanning.
        buildLocationDialog().showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    private void showPermissionDialog() {
        // Not cancelable, so the user must pick a button. Both buttons finish this screen; confirm
        // first opens this app's details page in system settings.
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setCancelable(false);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri
                        .parse("package:" + AppUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showInfo("请检查是否打开定位权限", "去设置", "取消");
    }

    /**
     * 获取用户附近的人
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void loadNearby(final String longitude, final String latitude) {
        // The tip appears only while the preference allows it. The flag is cleared before the
        // dialog is shown, so the tip is not shown again even if the screen closes before the
        // button is tapped.
        if (!PreferenceUtil.getInstance().shouldShowRadarTip()) {
            requestNearby(longitude, latitude);
            // Sent right after the request is issued, so the handler stops and replaces the
            // location client once its coordinates have been used.
            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
        } else {
            PreferenceUtil.getInstance().setShowRadarTip(false);
            // 首次使用时弹出提示框
            if (messageDialog == null) {
                // Built once and kept. The listener captures the coordinates of the first call, so
                // a reshow through the else branch requests with those first coordinates.
                messageDialog = DialogBuilder.with(mContext)
                        .title("请注意")
                        .message("你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。")
                        .buttonText("知道了")
                        .onButtonClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                                requestNearby(longitude, latitude);
                                handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                            }
                        });
                // Not cancelable, so the only way out is the button, which always issues the
                // request.
                messageDialog.setCancelable(false);
                messageDialog.show();
            } else {
                messageDialog.show();
            }
        }
    }

    /**
     * 请求用户附近的人
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void requestNearby(final String longitude, final String latitude) {
        // The same simple name is passed to HttpManager.cancelTag in onDestroy.
        requester.searchPeopleOnline(longitude, latitude, 0, 0, 0, pageIndex, RadarActivity.class.getSimpleName(), new ApiResultCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(Object response) {
                handleResult((NearbyEntity) response);
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // Stops the animation after a failed request; pageIndex is left unchanged, so the
                // next try asks for the same page.
                radarView.stopScan();
                Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }

            // On ret 0 with users, it advances the page, rebuilds radarUsers in data order and
            // hands the same list to the radar. An empty page after the first restarts from page 1
            // with a fresh location, while an empty first page just stops the scan. A non-zero ret
            // shows the bottom bar without stopping the scan.
            public void handleResult(NearbyEntity result) {
                super.onSuccess(result);
                Log.e("data", "data:" + result.getData());
                if (result.getRet() == 0) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        pageIndex++;
                        radarUsers.clear();
                        for (NearbyEntity.DataEntity user : result.getData()) {
                            radarUsers.add(new RadarEntity(user.getUser_id()));
                        }
                        radarView.setUserData(result.getData());
                        radarView.stopScan();
                    } else if (pageIndex != 1) {
                        pageIndex = 1;
                        //重新定位请求数据
                        requestLocation();
                    } else {
                        radarView.stopScan();
                    }
                } else {
                    // The view change is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rlBottom != null) {
                                rlBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * position indexes radarUsers, which holds the users in the same order given to
     * radarView.setUserData; the uid is sent as a string extra.
     */
    public void onRippleViewClicked(View view, int position) {
        //点击跳转用户详情
        Intent intent = new Intent(this, PersonHomeActivity.class);
        intent.putExtra("uid", radarUsers.get(position).getUid() + "");
        startActivity(intent);
    }

    /**
     * Each call builds a new dialog with DialogTheme. Confirm opens the general system settings
     * screen and then dismisses.
     */
    private ConfirmDialog buildLocationDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending searchPeopleOnline call, which requestNearby tagged with this same
        // simple name.
        HttpManager.cancelTag(RadarActivity.class.getSimpleName());
        // Dropping a queued message keeps the handler from recreating locationClient after it is
        // stopped below.
        handler.removeMessages(RESET_LOACTIONCLIENT);
        // locationClient is still null when initData never ran, as on the logged-out path.
        if (locationClient != null) {
            locationClient.stop();
        }
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Also reached from the finish button and after the stored location is cleared.
        if (launchedAsRoot) {
            exitToMain();
        } else {
            finish();
        }
    }

    /**
     * 是否连接上WIFI
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not on
        // Wi-Fi; a mobile connection also returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private boolean isGpsEnabled() {
        // Checks only the GPS provider, so requestLocation pairs it with isWifiConnected before
        // choosing a dialog.
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish: //雷达结束按钮
                onBackPressed();
                break;
            case R.id.rl_delete_location: //清除地理位置按钮
                if (confirmDialog == null) {
                    confirmDialog = new TitledConfirmDialog(mContext);
                }
                // Listeners are set on every click, replacing the cancel listener set in initData;
                // confirm dismisses the dialog and then runs clearLocation.
                confirmDialog.showInfo("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        clearLocation();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_view_all:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case R.id.tv_view_next:
                // Relocates and requests with the current pageIndex, which handleResult advanced
                // after the last non-empty page.
                requestLocation();
                break;
            case R.id.tv_view_dynamic:
                // Same screen as tv_view_all, with show_dynamic set to true.
                Intent intent = new Intent(this, PaiNearActivity.class);
                intent.putExtra("show_dynamic", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadingStart() {
        // The bottom bar is hidden while the radar scans and shown again when loading stops.
        if (rlBottom != null) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStop() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.VISIBLE);
            // The delete-location button is made visible only here, once loading stops; the
            // rlBottom check guards both views.
            rlDeleteLoacation.setVisibility(View.VISIBLE);
        }
    }

    // 收到事件后关闭本页面
    public void onEventMainThread(FinishEvent event) {
        // Delivered through the bus registered in initViews.
        this.finish();
    }
}
