/*
 * A place picker for the chat screen: the user types a keyword and nearby points of interest from
 * the Baidu POI search fill a paged list, sorted nearest first. The search only runs once a
 * location fix has been stored, so startLocating must complete before any query returns results.
 * Text edits pass through a 500 ms debounce on the handler, and an explicit search clears the list
 * and starts again from page 0. Scrolling to the end asks for the next page, and poiListener
 * appends each page and sets hasMore. If no fix arrives, the user is sent either to the app's
 * permission settings or to the device settings.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.PickAddressAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.wedgit.SearchForumBar;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class PickAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private SearchForumBar searchBar;

    private PickAddressAdapter adapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private PoiSearch poiSearch;
    /**
     * The adapter also receives this handler. Message 1 starts a fresh search and 1103 repeats the
     * current search at the current page.
     */
    private PickAddressActivity.WeakActivityHandler handler = new PickAddressActivity.WeakActivityHandler(this);

    private final int searchDelay = 500;
    /**
     * Zero-based page sent to searchNearby. It is reset to 0 by every new query and advanced by
     * one for each load-more.
     */
    private int pageIndex = 0;
    /**
     * Set only inside the location callback. Until then, searchPoi quietly does nothing.
     */
    private LatLng location;

    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Taken from the last result page. It stops the scroll listener from asking for pages beyond
     * the total.
     */
    private boolean hasMore = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_address);
        setSlidrCanBack();
        findViews();
        setupViews();
        // Locating starts here only below Android 6.0 (API 23), where location permission is
        // granted at install time rather than at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            startLocating();
    }


    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchBar = (SearchForumBar) findViewById(R.id.search_forum_Bar);
    }

    private void setupViews() {
        setupToolbarTitle(toolbar, "");
        adapter = new PickAddressAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the scroll has stopped and the final adapter item
                // is fully visible. With 11 items, visible position 10 gives 10 + 1 == 11, so the
                // condition holds.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    adapter.setFooterState(LoadMoreFooterHolder.LOADING);
                    pageIndex++;
                    searchPoi(searchBar.getSearchText());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        searchBar.setOnSearchListener(new SearchForumBar.SearchListener() {

            @Override
            public void onSearch(String text) {
                hideKeyboard(recyclerView);
                // Blank or whitespace-only input shows a toast instead of searching. The untrimmed
                // text is what gets sent to the search.
                if (!text.trim().isEmpty()) {
                    // Clearing and going back to page 0 makes this search replace the list instead
                    // of adding to it.
                    adapter.clear();
                    pageIndex = 0;
                    searchPoi(text);
                } else
                    Toast.makeText(PickAddressActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClear() {
                recyclerView.setVisibility(View.INVISIBLE);
                adapter.clear();
                pageIndex = 0;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(String text) {
                if (!TextUtils.isEmpty(text)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // debounce: search only after typing pauses
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, searchDelay);
                } else {
                    // Emptying the text hides the list but leaves its data and any pending message
                    // in place.
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void startLocating() {

        // PoiSearch, the helper and the client are built on the first call only; later calls reuse
        // them.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiListener);
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(this);
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // A null longitude, or one equal to Double.MIN_VALUE, counts as no fix. Any other
                // value is stored.
                if (baiduEntity.getLongitude() != null && baiduEntity.getLongitude() != Double.MIN_VALUE) {
                    location = new LatLng(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    if (TextUtils.isEmpty(searchBar.getSearchText()))
                        recyclerView.setVisibility(View.INVISIBLE);
                    else
                        searchPoi(searchBar.getSearchText());
                } else if (isGpsEnabled() || isWifiConnected(PickAddressActivity.this)) {
                    showPermissionDialog();
                } else {
                    showGpsDialog();
                }
            }
        });
    }

    private void searchPoi(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // The location check also guards poiSearch: location is only set after startLocating
            // has created it. Results arrive asynchronously in poiListener, 10 per page, nearest
            // first, within a radius of 100000.
            if (location != null)
                poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyWord).sortType(PoiSortType.distance_from_near_to_far).location(location).pageNum(pageIndex).radius(100000).pageCapacity(10));
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced search so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.stop();
        }
        if (poiSearch != null)
            poiSearch.destroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * True only when an active network exists and its type is Wi-Fi.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager wifiManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = wifiManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return networkInfo != null;
        else return false;
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager
                = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    private void showPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Opens the system details page for the package named in R.string.package_name,
                // where location permission can be granted.
                intent.setData(Uri.parse("package:" + AppUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showInfo("请检查是否打开定位权限", "去设置", "取消");
    }

    private void showGpsDialog() {
        ConfirmDialog dialog = createGpsDialog();
        dialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * The positive button opens the general settings screen, not a location-specific page.
     */
    private ConfirmDialog createGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getNegativeButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.getPositiveButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(
                                Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
        return dialog;
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so the view must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            List<PoiInfo> infoList = result.getAllPoi();
            adapter.addData(infoList);
            // Compares the zero-based current page with the total. For page 0 of 3, 1 < 3 gives
            // true; for page 2 of 3, 3 < 3 gives false.
            hasMore = result.getCurrentPageNum() + 1 < result.getTotalPageNum();
            // After the results are appended, an item count of one or less, or no further page,
            // sets footer state 1105. Anything else sets 1104.
            if (adapter.getItemCount() <= 1 || !hasMore) {
                adapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
            } else
                adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Keeps the activity only through a WeakReference, yet reads and changes the outer fields
     * directly.
     */
    private class WeakActivityHandler extends Handler {


        private WeakReference<Activity> activityRef;

        WeakActivityHandler(Activity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1:
                        // The same reset as an explicit search: back to page 0 and an empty list,
                        // then query the current text.
                        pageIndex = 0;
                        adapter.clear();
                        searchPoi(searchBar.getSearchText());
                        break;
                    case 1103:
                        // Repeats the current text at the current pageIndex without clearing what
                        // is already listed.
                        searchPoi(searchBar.getSearchText());
                        break;
                }
            }
        }
    }
}
