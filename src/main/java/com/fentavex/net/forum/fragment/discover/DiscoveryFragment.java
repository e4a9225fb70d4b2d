/*
 * Shows a module feed in a RecyclerView: loadModuleData asks DiscoverApi for module data, and on a
 * ret of 0 the InfoFlowAdapter is cleared and refilled, otherwise the shared loadingView shows a
 * failure. initAfterCreate registers on the bus, prepares loadingView and builds the loader, then
 * calls setupViews, updateIcon and loadModuleData in that order. Pull-to-refresh, a double tap on
 * the title, the retry clicks, login and account events, onPreload and onReload all end in
 * loadModuleData. The toolbar shows either a search bar, or an avatar icon with a text or image
 * title, chosen from preferences, FeatureFlags and configuration.
 */
package com.fentavex.net.forum.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumSearchActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.activity.home.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.activity.photo.CaptureActivity;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.event.AccountChangedEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.request.DiscoverApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.DoubleTapSimpleDraweeView;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.fentavex.net.forum.wedgit.EmptyStateView;
import com.fentavex.net.forum.wedgit.FeatureFlags;
import com.fentavex.net.forum.wedgit.QFSwipeRefreshLayout;
import com.squareup.okhttp.Request;

/**
 * Tab fragment that shows the home module feed from DiscoverApi. It stays registered on the app bus
 * from initAfterCreate until onDestroy, so events also arrive while it is hidden.
 */
public class DiscoveryFragment extends RetainLazyFragment {


    @BindView(R.id.recyclerView)
    RecyclerView              recyclerView;

    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.tv_title)DoubleTapTextView tv_title;
    /**
     * Has no binding annotation; setupViews looks it up in the content view each time it runs.
     */
    DoubleTapSimpleDraweeView titleImage;
    @BindView(R.id.tool_bar)Toolbar tool_bar;
    @BindView(R.id.rl_search)RelativeLayout rl_search;


    /**
     * Created in setupViews; the success path of loadModuleData clears it and adds the new module
     * data.
     */
    private InfoFlowAdapter discoveryAdapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Stays null until setupViews runs, so the bus event handlers check it before triggering a
     * refresh.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Created in initAfterCreate before setupViews, so every later path into loadModuleData finds
     * it set.
     */
    private DiscoverApi<ModuleDataEntity>   moduleLoader;



    /**
     * Stores the bundle as arguments; setupViews reads the key top_tab_name from it for the title
     * text when isReady() is false.
     */
    public static DiscoveryFragment newInstance(Bundle params) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected void initAfterCreate() {
        ButterKnife.bind(getActivity());
        MyApplication.getBus().register(this);
        try {
            // Reuses a loadingView the base class may already hold; either way it gets
            // setLoading(false) and a 50 dp top padding, and any exception here is only printed so
            // the rest of initialisation still runs.
            if (loadingView == null) {
                loadingView = new EmptyStateView(getActivity());
            }
            loadingView.setLoading(false);
            loadingView.setPaddingTop(AppUtil.dpToPx(context, 50.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }



        moduleLoader = new DiscoverApi<>();

        // setupViews must come before loadModuleData because the request callbacks use
        // discoveryAdapter and swipeRefreshLayout, which are configured there.
        setupViews();
        updateIcon();
        loadModuleData();
    }

    private void setupViews() {

        //标题栏搜索模式/Logo模式
        titleImage = (DoubleTapSimpleDraweeView) getContentView().findViewById(R.id.imv_title);
        // Search mode hides the icon and title and shows only the search bar; otherwise the search
        // bar is hidden and the icon and title are chosen below.
        if(PreferenceUtil.getInstance().isSearchMode()){
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }else{
            // The avatar icon is shown only when FeatureFlags.enabled is false; its click
            // listeners further down follow the same flag.
            if(!FeatureFlags.enabled){
                sdv_icon.setVisibility(View.VISIBLE);
            }else{
                sdv_icon.setVisibility(View.GONE);
            }
            if(isReady()){
                if(AppUtil.getBoolConfig(R.string.has_home_imagetitle)){
                    tv_title.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    titleImage.setImageURI(Uri.parse("res://"+context.getPackageName()+"/2131493376"));
                }else {
                    tv_title.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.GONE);
                    tv_title.setText(R.string.app_name);
                }
            }else{
                String tabName;
                // The assignment inside the condition reads top_tab_name with an empty default; a
                // missing or empty name leaves the current title text in place but still makes it
                // visible.
                if(getArguments()!=null && !TextUtils.isEmpty((tabName = getArguments().getString("top_tab_name",""))) ){
                    tv_title.setText(tabName);
                }
                tv_title.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
            }
            rl_search.setVisibility(View.GONE);
        }


        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);

        // Kept in a field so the login and account-change handlers can trigger the same reload as
        // a swipe.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {


                loadModuleData();

            }
        };

        tool_bar.setContentInsetsAbsolute(0, 0);
        // The adapter shares the RecyclerView's recycled view pool and the same layout manager
        // that is set on the RecyclerView next.
        discoveryAdapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(discoveryAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        btn_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns false nothing starts here; onRequestPermissionsResult
                // opens the same CaptureActivity with type 0 if a grant for request code 125 comes
                // back.
                if (PermissionHelper.checkCameraPermissionForFragment(getContext(), DiscoveryFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();


            }

        });

        if (!FeatureFlags.enabled) {

            // The cast assumes the hosting activity is a MainTabActivity; any other host fails
            // with a ClassCastException on click.
            sdv_icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });

            sdv_icon.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    // Opens account management only for a logged-in user, but returns true in both
                    // cases, so the long press is always consumed.
                    if (UserManager.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(DiscoveryFragment.this.context,
                                ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        }

        /** double tap reload **/
        tv_title.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                // Goes through onReload, which scrolls to the top and loads again after a delay.
                onReload();
            }
        });

        rl_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),ForumSearchActivity.class));
            }
        });

        //错误点击，重试
        loadingView.setOnFailedClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both retry listeners reset loadingView with setLoading(false) before requesting
                // again.
                loadingView.setLoading(false);
                loadModuleData();
            }
        });


        //空点击，重试
        loadingView.setOnEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setLoading(false);
                loadModuleData();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 125 is handled; a grant for the first permission opens the scanner
        // exactly as the scan button does, and a denial or an empty result shows a short toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();


            }
        }
    }

    /**
     * 获取头像
     */
    @SuppressWarnings("deprecation")
    private void updateIcon() {

        // Does nothing when FeatureFlags.enabled is true, matching the hidden icon in setupViews;
        // it runs again from onResume and on account changes.
        if (!FeatureFlags.enabled) {
            if (UserManager.getInstance().isLoggedIn()) {

                if (sdv_icon == null) {
                    LogUtil.logVerbose("DiscoverFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.logVerbose("DiscoverFragment_setIcon", "setIcon not null");
                    try {
                        // Appending an empty string turns a null avatar URL into the text null
                        // instead of passing null to Uri.parse; the colour filter is cleared so
                        // the avatar shows untinted.
                        ImageLoader.load(sdv_icon,
                                Uri.parse(UserManager.getInstance().getAvatarUrl() + ""));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                if (sdv_icon != null) {
                    String uriLogoLogined = "res://" + getActivity().getPackageName() + "/2131493245";
                    sdv_icon.setColorFilter(ContextCompat
                            .getColor(context, R.color.color_top_icon_tint));
                    ImageLoader.load(sdv_icon, Uri.parse(uriLogoLogined));
                }

            }
        }

    }

    private void loadModuleData() {

        // onSuccess hands the entity to handleModuleData, onError shows the failure state, and
        // onAfter stops the swipe spinner.
        moduleLoader.getDiscover(new ApiResultCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                handleModuleData(moduleDataEntity);
            }

            @Override
            public void onBefore(Request v) {
                super.onBefore(v);


            }

            @Override
            public void onAfter() {
                super.onAfter();

                try {
                    // The null check covers swipeRefreshLayout having been cleared by unbind
                    // before the response arrives.
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request v, Exception e, int code) {
                // Shows the failure state with the callback's code; the retry listeners set in
                // setupViews then call loadModuleData again.
                loadingView.showFailed(code);
            }

            public void handleModuleData(ModuleDataEntity moduleDataEntity) {
                // Passes the entity to the base class onSuccess before handling it here.
                super.onSuccess(moduleDataEntity);

                try {
                    // A ret of 0 hides the loading view and replaces all adapter items with the
                    // new data; any other ret shows the failed state with that value. Exceptions,
                    // such as from a null entity, are only printed.
                    if (moduleDataEntity.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.hide();
                        }
                        discoveryAdapter.clearItems();
                        discoveryAdapter.addModuleData(moduleDataEntity.getData());
                    } else {

                        loadingView.showFailed(false, moduleDataEntity.getRet());

                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void reloadData() {


    }


    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Reloads through the same listener as a swipe, but only once setupViews has created it.
        if (refreshListener != null) {
            loadingView.setLoading(false);
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(AccountChangedEvent msg) {
        // Refreshes the avatar or logo first, since the login state that updateIcon reads may have
        // changed.
        updateIcon();
        if (refreshListener != null) {
            loadingView.setLoading(false);
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPreload() {
        // Shows the spinner and waits 1000 ms before loading; the isRefreshing check skips a
        // second request while one refresh is already under way. Unlike onReload, it scrolls
        // smoothly.
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // new Handler() binds to the calling thread's looper, so this must be called from
                // a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadModuleData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onReload() {
        // Same delayed reload as onPreload, but jumps straight to the top instead of scrolling.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if(!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadModuleData();
                    }
                }, 1000);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
