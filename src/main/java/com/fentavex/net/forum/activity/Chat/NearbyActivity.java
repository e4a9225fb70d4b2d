/*
 * Shows a paged list of nearby people. Each load first gets a device location and then sends the
 * coordinates, three filter values and the page to searchPeopleNearby. initViews closes the screen
 * if no user is logged in; otherwise it creates the loader, location helper and client and calls
 * locate. locate continues only when the GPS permission check passes. A fix without a longitude
 * opens a settings dialog; a valid fix calls loadNearby and then posts a client reset to the
 * handler. showNearby uses ret, isFirstLoad and page to choose between full-screen status and
 * footer states, and advances page. Refresh, filter changes, load-more and handler retries all
 * restart through locate.
 */
package com.fentavex.net.forum.activity.Chat;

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
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.dialog.NearbyDialog;
import com.squareup.okhttp.Request;

/**
 * 附近的人页面
 */

public class NearbyActivity extends BaseActivity {
    /**
     * Message code handled below. The handler is also given to the adapter, so this code can be
     * posted from there.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    /**
     * Posted after each successful fix; it stops the current location client and replaces it with
     * a new one for the next locate.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    private String longitude;
    private String latitude;
    /**
     * Set to the class name in initViews; passed with every search and used as the log tag.
     */
    private String requestTag;

    @BindView(R.id.swiperefreshlayout_nearby)
   SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;
    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatApi<NearbyEntity> dataLoader;
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private NearbyDialog nearbyDialog;
    private ChatNearbyAdapter adapter;
    /**
     * While true, loading and errors use the full-screen statusView; once content has been shown,
     * errors use the list footer. An empty page 1 sets it back to true.
     */
    private boolean isFirstLoad=true;
    /**
     * Next page to request. showNearby increments it after every ret 0 response, so it already
     * points past the last page loaded.
     */
    private int page=1;
    private boolean isActive=true;
    /**
     * Filter values from the dialog, sent unchanged with every search; all three stay 0 until the
     * dialog reports a change.
     */
    private int filterFirst=0;
    private int filterSecond=0;
    private int filterThird=0;
    /**
     * Starts true, so load-more and the filter dialog stay blocked until the first search response
     * or error clears it.
     */
    private boolean isLoadingMore=true;
    private Handler handler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FootView_GET_DATA_AGAIN:
                    // Retry: gets a new location fix, then sets footer state 5.
                    locate();
                    adapter.setFooterState(5);
                    break;
                case RESET_LOACTIONCLIENT:
                    // locationClient is null after onDestroy.
                    if (locationClient == null) break;
                    locationClient.stop();
                    locationClient=new LocationClient(NearbyActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void initLayout()
    {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsRelative(0, 0);
        requestTag=this.getClass().getName();
        // Returning here skips creating the loader, helper and client; the null check on
        // locationClient in onDestroy covers this path.
        if(!UserManager.getInstance().isLoggedIn()) {
            this.finish();
            return;
        }
        initView();
        statusView.setLoading(true);
        dataLoader = new ChatApi<>();
        locationHelper=new LocationHelper();
        locationClient=new LocationClient(this);

        locate();
    }

    private void initView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.
                holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the handler so it can post the message codes above.
        adapter=new ChatNearbyAdapter(this,handler);
        recyclerView.setAdapter(adapter);
        nearbyDialog=new NearbyDialog(this);
        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 through a new location fix rather than calling
                // loadNearby directly.
                adapter.setFooterState(5);
                page = 1;
                locate();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads more when the final adapter position is visible, scrolling is idle (state
                // 0 is SCROLL_STATE_IDLE) and no load is in progress. There is no end-of-data
                // check, so a new request is made each time these hold.
                if (lastVisibleItem + 1 == adapter.getItemCount()&&newState==0&&!isLoadingMore) {
                    adapter.setFooterState(5);
	                // Cleared only when a search response or error arrives, not when locate stops
	                // before calling loadNearby.
	                isLoadingMore = true;
	                locate();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog cannot open during a refresh or a load-more, so filters cannot
                // change while a request is running.
                if (!swiperefreshlayout.isRefreshing() && !isLoadingMore)
                nearbyDialog.show();
            }
        });
        nearbyDialog.setOnFilterChangeListener(new NearbyDialog.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int filterFirst, int filterSecond, int filterThird) {
                // Stores the new filters, restarts at page 1, shows the spinner and clears the
                // list before the new location and search.
                NearbyActivity.this.filterFirst=filterFirst;
                NearbyActivity.this.filterSecond=filterSecond;
                NearbyActivity.this.filterThird=filterThird;
                page=1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clear();
                locate();
            }
        });
    }
    /*
        跳转设置界面
         */
    private void showSettingsDialog() {
        // Confirm opens this app's details page in system settings; cancel only dismisses.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI selects which app's details page opens; the name comes from a
                // string resource.
                intent.setData(Uri.parse("package:" + AppUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show("请检查是否打开定位权限", "去设置", "取消");
    }
    /*
    定位方法
     */
    private void locate() {
        // When checkGpsPermission returns false, locate does nothing more.
        // onRequestPermissionsResult repeats the same callback logic for request code 124.
        if (PermissionHelper.checkGpsPermission(this)){
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity data) {
                        // A null longitude or exactly Double.MIN_VALUE counts as no fix, and no
                        // search is sent.
                        if (data.getLongitude() == null
                                || data.getLongitude() == Double.MIN_VALUE) {
                            // With GPS off and no active Wi-Fi, the dialog to general settings
                            // opens; otherwise the dialog to the app's permission settings opens.
                            if (!isGpsEnabled()&&!isWifiConnected(NearbyActivity.this)) {
                                showGpsDialog();

                            } else {
                                showSettingsDialog();
                            }
                        } else {
                            longitude = data.getLongitude().toString();
                            latitude = data.getLatitude().toString();

                            if(StringUtils.isEmpty(longitude)){
                                longitude = "";
                            }

                            if(StringUtils.isEmpty(latitude)){
                                latitude = "";
                            }

                            loadNearby(longitude,latitude);
                            // The client swap is posted to the handler, so it runs after this
                            // callback returns rather than inside it.
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        }
                    }
                });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 124 must match the code used when the permission was requested. The granted path repeats
        // locate's callback but skips the permission check.
        if (requestCode == 124) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取到权限，作相应处理
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity data) {
                        if (data.getLongitude() == null
                                || data.getLongitude() == Double.MIN_VALUE) {
                            if (!isGpsEnabled()&&!isWifiConnected(NearbyActivity.this)) {
                                showGpsDialog();

                            } else {
                                showSettingsDialog();
                            }
                        } else {
                            longitude = data.getLongitude().toString();
                            latitude = data.getLatitude().toString();

                            if (StringUtils.isEmpty(longitude)) {
                                longitude = "";
                            }

                            if (StringUtils.isEmpty(latitude)) {
                                latitude = "";
                            }

                            loadNearby(longitude, latitude);
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        }
                    }
                });
            }else {
                // Denial closes the screen; the toast is still shown after finish.
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /*
    提示开启GPS功能
     */
    private void showGpsDialog() {
        ConfirmDialog confirmDialog = createGpsDialog();
        confirmDialog.show("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /*
    加载附近的人
     */
    private void loadNearby(final String longitude, final String latitude){
        // Recreated if null, which is the case after onDestroy.
        if (dataLoader == null) {
            dataLoader = new ChatApi<>();
        }
        // The filters, page and tag are read from the fields when the call is made; page holds
        // whatever showNearby left in it.
        dataLoader.searchPeopleNearby(longitude, latitude, filterFirst,filterSecond, filterThird, page, requestTag, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEntity((NearbyEntity) result);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Logs all request parameters under requestTag.
                LogUtil.logObject(NearbyActivity.this.requestTag,longitude+","+latitude+","+filterFirst+","
                        +filterSecond+","+filterThird+","+page);
                if (isFirstLoad) {
                    statusView.setLoading(true);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Clears the load-more block. Before content has been shown, the error is
                // full-screen with a retry through locate; afterwards footer state 8 is set.
                isLoadingMore=false;
                if (isFirstLoad) {
                    statusView.showError(true,errorCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            locate();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }

            }
            public void handleEntity(NearbyEntity entity) {
                // Calls super.onSuccess first, then clears isLoadingMore before the result is
                // shown.
                super.onSuccess(entity);
                isLoadingMore=false;
                showNearby(entity);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the spinner stops either way.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()){
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }

    private void showNearby(NearbyEntity entity){
        // A non-zero ret is handled like a network error: full-screen with retry before the first
        // content, footer state 8 after it.
        if (entity.getRet() != 0) {
            if (isFirstLoad) {
                statusView.showError(true,entity.getRet());
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locate();

                    }
                });
            }else {
                adapter.setFooterState(8);
            }
        }else {
            if (isFirstLoad) {
                statusView.showContent();
                isFirstLoad = false;
            }
            if (entity.getData().size()!=0) {
                // Page 1 replaces the list and later pages append; both advance page, so after the
                // first page it becomes 2.
                if (page == 1) {
                    adapter.clear();
                    adapter.addAll(entity.getData());
                    page++;

                } else {
                    adapter.addAll(entity.getData());
                    page++;
                }
                adapter.setFooterState(6);
            }else {

                // On an empty page 1, page goes 1 to 0 here and back to 1 at the increment below,
                // so a tap on the empty view reloads page 1. An empty later page sets footer 7 and
                // still advances page: an empty page 3 leaves page at 4.
                if (page == 1){
                    isFirstLoad=true;
                    statusView.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                    page--;
                    statusView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statusView.setLoading(true);
                            locate();
                        }
                    });
                }else {
                    adapter.setFooterState(7);
                }
                page++;

            }
        }

    }
    /**
     * Builds a themed dialog whose confirm button opens the general system settings screen.
     */
    private ConfirmDialog createGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so they cannot run against the fields nulled below.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        layoutManager=null;
        dataLoader=null;
        if (locationClient != null) {
            // The client is stopped before its reference is dropped.
            locationClient.stop();
        }
        locationClient=null;
        locationHelper=null;
        nearbyDialog=null;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * True only when the active network is Wi-Fi; with no active network it returns false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        if (networkInfo != null)
            return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        return false;
    }

    /**
     * Asks the system location service whether the GPS provider is enabled, using the inherited
     * context.
     */
    private boolean isGpsEnabled() {

        LocationManager locationManager = ((LocationManager) context.getSystemService(LOCATION_SERVICE));

        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return enabled;
    }
}
