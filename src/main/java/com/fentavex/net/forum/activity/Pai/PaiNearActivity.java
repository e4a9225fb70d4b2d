/*
 * Hosts two tabs in a ViewPager, with a filter button and a clear-location button that show only
 * on the first tab. The filter dialog posts its distance, sex and status choice on the application
 * bus. The clear button asks for confirmation and calls the server to delete the location. On
 * success it posts clear and finish events and turns location off in preferences. When the
 * activity was opened by a VIEW intent as the root of its task, back navigation goes to the main
 * screen instead of only finishing.
 */
package com.fentavex.net.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.adapter.NearPagerAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.ClearLocationEvent;
import com.fentavex.net.forum.event.FinishEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.entity.pai.PaiNearbyDiaogEntity;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.dialog.NearbyDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;

public class PaiNearActivity extends BaseActivity implements View.OnClickListener {
    private Unbinder unbinder;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private NearPagerAdapter pagerAdapter;
    /**
     * Titles of the two tabs, passed to NearPagerAdapter; index 1 is the tab that the show_dynamic
     * extra selects.
     */
    private final String[] tabTitles = {"附近的人", "附近动态"};
    private ViewPager viewPager;
    private NearbyDialog filterDialog;
    private TitledConfirmDialog clearDialog;
    private ImageView filterButton;
    private ImageView clearAddressButton;
    /**
     * Read from the show_dynamic intent extra; when it is true the pager opens on the second tab.
     */
    private boolean showDynamic = false; // 显示动态
    /**
     * True only when the activity came from an ACTION_VIEW intent and is the first activity in its
     * task; onBackPressed then calls exitToMain instead of finish.
     */
    private boolean isRootTask = false;// 本activity是否为task中的root activity

    private ChatApi<NearbyEntity> nearbyLoader;
    private ProgressDialog progressDialog;
    private long loadStartTime;
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        unbinder = ButterKnife.bind(this);
        // The login check runs only when the base class has a loading view. Without a login the
        // login screen opens and this activity finishes before any view is set up.
        if (mLoadingView != null && !UserManager.getInstance().isLogin()){
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        // Only a VIEW intent can set isRootTask; any other launch leaves it false.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                isRootTask = true;
            } else {
                isRootTask = false;
            }
        }
        initView();
    }
    /**
     * 加载本界面
     */
    private void initView() {
        showDynamic = getIntent().getBooleanExtra("show_dynamic", false);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        filterButton = (ImageView) findViewById(R.id.iv_filter);
        clearAddressButton = (ImageView) findViewById(R.id.iv_clear_address);
        toolbar.setContentInsetsAbsolute(0,0);
        setSlidrCanBack();
        initViewPager();
        filterButton.setOnClickListener(this);
        clearAddressButton.setOnClickListener(this);
    }

    private void initViewPager() {
        // A limit of 2 keeps both tab pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new NearPagerAdapter(this.getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The buttons act on the first tab only. On the other tab they become invisible
                // but keep their layout space.
                if (position == 0) {
                    filterButton.setVisibility(View.VISIBLE);
                    clearAddressButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.INVISIBLE);
                    clearAddressButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (showDynamic) {
            viewPager.setCurrentItem(1);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The filter dialog is created once and reused; its listeners are set again on
                // every click, replacing the previous ones.
                if (filterDialog == null) {
                    filterDialog = new NearbyDialog(mContext);
                }
                // The filter icon stays tinted while the dialog is open, and the dismiss listener
                // below restores the plain icon.
                filterButton.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext,
                        R.mipmap.icon_filter_choose), ContextCompat.getColor(mContext,
                        R.color.color_vice)));
                filterDialog.setOnFilterListener(new NearbyDialog.OnFilterListener() {
                    @Override
                    public void onFilter(int distance, int sex, int status) {
                        // The chosen filter is published as a PaiNearbyDiaogEntity on the
                        // application bus rather than passed to a page directly.
                        MyApplication.getBus().post(new PaiNearbyDiaogEntity(distance, sex, status));
                    }
                });
                filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        filterButton.setImageResource(R.mipmap.icon_filter_unchoose);
                    }
                });
                filterDialog.show();
                break;
            case R.id.iv_clear_address:
                // Same tint pattern as the filter button: the icon is tinted while the confirm
                // dialog shows and restored by its dismiss listener.
                clearAddressButton.setImageDrawable(
                        DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext,
                                R.mipmap.icon_clear_address_choose),
                                ContextCompat.getColor(mContext, R.color.color_vice)));
                if (clearDialog == null) {
                    clearDialog = new TitledConfirmDialog(mContext);
                }
                clearDialog.showInfo(
                        "清除位置信息并退出",
                        "清除位置信息后，别人将不能查看到你", "确定", "取消");
                clearDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清除地理位置
                        // 发送请求，显示loading
                        clearDialog.dismiss();
                        // Dismissing first also runs the dismiss listener, so the icon is restored
                        // before the request starts.
                        clearLocation();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                clearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearAddressButton
                                .setImageResource(R.mipmap.icon_clear_address_unchoose);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 请求接口清除地理位置字段
     */
    private void clearLocation() {
        // The loader and the progress dialog are created lazily and reused across clear attempts.
        if (nearbyLoader == null) {
            nearbyLoader = new ChatApi<NearbyEntity>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
        loadStartTime = System.currentTimeMillis();
        nearbyLoader.deleteLbsInfo(new ApiResultCallback<NearbyEntity>() {
            @Override
            public void onSuccess(final NearbyEntity entity) {
                super.onSuccess(entity);
                long loadEndTime = System.currentTimeMillis();
                long costTime = loadEndTime - loadStartTime;
                // The clear event is posted as soon as the request succeeds, and the radar that
                // opened this list closes with it. The dialog and toast follow 500 ms later.
                if(entity.getRet() == 0){
                    MyApplication.getBus().post(new ClearLocationEvent());
                    MyApplication.getBus().post(new FinishEvent());
                }
                // The 500 ms delay applies whether ret was zero or not. onDestroy sets
                // progressDialog to null, so a null here means the activity was destroyed during
                // the delay; the result is then not shown, and only a successful clear is saved to
                // preferences.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            showClearResult(entity);
                        } else if (entity.getRet() == 0) {
                            PreferenceUtil.getInstance().setLocationEnabled(false);
                        }
                    }
                },500);
            }
        });
    }
    private void showClearResult(NearbyEntity entity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On success location is turned off in preferences and the activity leaves through
        // onBackPressed, so the root-task rule decides where the user lands; on failure the screen
        // stays open for another try.
        if (entity.getRet() == 0) {
            Toast.makeText(mContext, "清除地理位置成功", Toast.LENGTH_SHORT).show();
            // 清除成功后返回
            PreferenceUtil.getInstance().setLocationEnabled(false);
            onBackPressed();
        } else {
            Toast.makeText(mContext, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        // Dialogs that are still showing are dismissed so none outlives the activity's window;
        // progressDialog is also nulled, and the delayed result handler checks for that.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // Bindings are cleared before the base class teardown runs.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the loading view is still showing and the user is now logged in, the loading view
        // is removed and the views are built again.
        if (mLoadingView != null && mLoadingView.isShowing() && UserManager.getInstance().isLogin()) {
            mLoadingView.dismissLoadingView();
            initView();
        }
    }

    @Override
    public void onBackPressed() {
        if (isRootTask) {
            exitToMain();
        } else {
            finish();
        }
    }
    /**
     * Takes a View so it can serve as a click handler, and goes through onBackPressed so the
     * root-task rule applies here too.
     */
    public void finish(View v)
    {
        onBackPressed();
    }
}
