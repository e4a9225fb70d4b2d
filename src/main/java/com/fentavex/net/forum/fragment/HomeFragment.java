/*
 * Runs the home screen: a toolbar, a tab strip and a pager of column pages, plus a channel panel
 * that opens from the cross button. initAfterCreate registers the fragment on the app bus, wires
 * the views, loads the user icon and then requests the column list. A successful reply is
 * filtered, merged with the columns stored through DraftService, and turned into pager pages. A
 * failed request falls back to the stored columns or to a single default column. Panel edits come
 * back as ColumnPageState events, which rebuild the pager from the shared columnsEntity, columns
 * and fragments state.
 */
package com.fentavex.net.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.activity.Forum.ForumSearchActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.activity.weather.SearchCityActivity;
import com.fentavex.net.forum.activity.weather.WeatherDetailActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.event.WeatherChangedEvent;
import com.fentavex.net.forum.event.ChannelCloseEvent;
import com.fentavex.net.forum.event.EditModeEvent;
import com.fentavex.net.forum.event.ColumnPageState;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.LogoutIconEvent;
import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.entity.column.HomeColumnsEntity;
import com.fentavex.net.forum.fragment.adapter.ChannelPagerAdapter;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ColumnFragmentFactory;
import com.fentavex.net.forum.wedgit.DoubleTapSimpleDraweeView;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.fentavex.net.forum.wedgit.NoHScrollFixedViewPager;
import com.fentavex.net.forum.wedgit.FeatureFlags;
import com.fentavex.net.forum.wedgit.popup.ChannelPopupWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

public class HomeFragment extends RetainLazyFragment implements ViewPager.OnPageChangeListener, CrossAnimationButton.CrossButtonStateChangeListener {
    /**
     * Created in initAfterCreate before loadData3 runs; requestColumns uses it for the home tab
     * request.
     */
    private FeedApi<HomeColumnsEntity> columnRequest;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewPager;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.rl_tab)
    RelativeLayout rlTab;
    @BindView(R.id.rl_tab_right)
    FrameLayout rlTabRight;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.cross_button)
    CrossAnimationButton crossButton;
    @BindView(R.id.rl_channel)
    RelativeLayout rl_channel;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.imv_weather)
    SimpleDraweeView imv_weather;
    @BindView(R.id.imv_search)
    SimpleDraweeView imv_search;
    @BindView(R.id.tv_hometitle)
    DoubleTapTextView tv_hometitle;

    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    private ChannelPagerAdapter pagerAdapter;

    /**
     * The column set currently in force: topped, recommend and others lists. It is replaced
     * through setColumnsEntity and handed to the channel popup each time the panel opens.
     */
    private HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
    /**
     * Ordered list behind the pager tabs, with topped columns first and recommended ones after.
     * addColumns and createDefaultColumns add to this list rather than replace it, and
     * ColumnPageState swaps in a new list.
     */
    private List<ColumnEditEntity> columns=new ArrayList<>();
    /**
     * Column pages keyed by col_id. The same map object is filled by buildFragments, pruned by the
     * ColumnPageState handler, and shared with the adapter and the popup.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Set only by an enabled WeatherChangedEvent; a disabled event leaves the previous name in
     * place.
     */
    private String cityName;


    /**
     * The arguments may carry "top_tab_name", which setupViews shows as the title when isReady()
     * is false.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }



    /**
     * setupViews must run before loadData3, because the request callbacks reach showPage, and
     * showPage uses the pagerAdapter that setupViews creates. The bus is registered first so
     * events posted during loading are received.
     */
    @Override
    protected void initAfterCreate() {
        MyApplication.getBus().register(this);
        columnRequest = new FeedApi<>();
        setupViews();
        updateIcon();
        loadData3();
    }

    /**
     * Several listeners here follow one pattern: while the channel panel is showing, a tap closes
     * it through crossButton.performClick() instead of doing its usual action.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        if (PreferenceUtil.getInstance().isShowSearch()) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }
        rlTabRight.setEnabled(false);

        tool_bar.setTitle("");
        tool_bar.setContentInsetsAbsolute(0, 0);
        // When isReady() is true, a config flag picks an image title or the app name. Otherwise
        // the text title is shown, using the "top_tab_name" argument if present.
        if (isReady()) {
            if (AppUtil.getBooleanConfig(R.string.has_home_imagetitle)) {
                tv_hometitle.setVisibility(View.GONE);
                imv_title.setVisibility(View.VISIBLE);
                imv_title.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.feedhead));
            } else {
                tv_hometitle.setVisibility(View.VISIBLE);
                imv_title.setVisibility(View.GONE);
                tv_hometitle.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                String topTabName = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(topTabName)) {
                    tv_hometitle.setText(topTabName);
                }
            }
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
        }
        // Listeners are attached only to whichever title view ended up visible. A double tap
        // reloads the current page unless the panel is open.
        if (imv_title.getVisibility() == View.VISIBLE) {
            imv_title.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (crossButton!=null&&channelShowing) {
                        crossButton.performClick();
                    }else {
                        onReload();
                    }
                }
            });
        }
        if (tv_hometitle.getVisibility() == View.VISIBLE) {
            tv_hometitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (crossButton!=null&&channelShowing) {
                        crossButton.performClick();
                    }else {
                        onReload();
                    }
                }
            });
            // Returns false so the touch is not consumed and still reaches the view's own
            // handling. The only extra effect is closing an open panel when the finger lifts.
            tv_hometitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction()==MotionEvent.ACTION_UP){
                        if (crossButton!=null&&channelShowing) {
                            crossButton.performClick();
                        }
                    }
                    return false;
                }
            });
        }
        if (!FeatureFlags.hideTopIcon) {
            sdv_icon.setVisibility(View.VISIBLE);
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast assumes the host activity is MainTabActivity.
                    if (crossButton!=null&&channelShowing) {
                        crossButton.performClick();
                    }else {
                        ((MainTabActivity)getActivity()).openDragLayout();
                    }}});
            // Returning true consumes the long press, so no click follows it. Logged-out users get
            // no action.
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }

        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (crossButton!=null&&channelShowing) {
                    crossButton.performClick();
                }else {
                    Intent intent = new Intent(getContext(), ForumSearchActivity.class);
                    startActivity(intent);
                }}});

        // The posted action is the opposite of the current state, and the EditModeEvent handler
        // flips the flag. Trace: editing is false, a tap posts "FINISH", and the handler sets
        // editing to true and the text to "完成". The next tap posts "EDIT", and the handler sets
        // editing back to false.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editing) {
                    MyApplication.getBus().post(new EditModeEvent("BUTTON", "EDIT"));
                } else {
                    MyApplication.getBus().post(new EditModeEvent("BUTTON", "FINISH"));
                }
            }
        });

        crossButton.setCrossButtonStateChangeListener(this);
        // loadingView is inherited; a tap on its failure state repeats the whole first load.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData3();
            }
        });
        // Pages are child fragments of this fragment. An offscreen limit of 2 keeps two pages on
        // each side of the current one alive.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // The toolbar itself only serves to close an open panel.
        tool_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crossButton!=null&&channelShowing) {
                    crossButton.performClick();
                }
            }
        });

        imv_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cityName comes from the WeatherChangedEvent. Until one arrives, the tap opens city
                // search with LOCATION_FAIL set to -1.
                if (!StringUtils.isEmpty(cityName)) {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", cityName);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 首次进入进行加载操作，不管任何缓存都要显示loading加载动画
     */
    private void loadData3() {
        // Pads the loading view by 50dp, converted to pixels for this device, before the request
        // starts.
        if (loadingView != null) {
            loadingView.setPaddingTop(AppUtil.dpToPx(context, 50));
            loadingView.setLoading(false);
        }
        requestColumns();

    }

    /**
     * 获取频道，请求失败时使用本地保存的频道
     */
    private void requestColumns() {
        // onBefore and onAfter only defer to the base callback. The real work happens in onSuccess
        // (through handleColumnsResult) and onError.
        columnRequest.getHomeTabs(new ApiResultCallback<HomeColumnsEntity>() {
            @Override
            public void onSuccess(HomeColumnsEntity response) {
                handleColumnsResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Offline fallback reading the three stored column lists. With any of them non-empty,
            // the stored is_open flag decides: 1 rebuilds the set from storage and shows topped
            // plus recommended from page 0, and any other value hides the tab strip and shows the
            // single default column. With all of them empty or null, the error view is shown with
            // the status code.
            @Override
            public void onError(Request request, Exception ex, int statusCode) {
                try {
                    List<ColumnEditEntity> topped = DraftService.loadTopped();
                    List<ColumnEditEntity> recommended = DraftService.loadRecommended();
                    List<ColumnEditEntity> others = DraftService.loadOthers();
                    // && binds tighter than ||, so each list is tested for null and emptiness on
                    // its own.
                    if (topped != null&&topped.size()>0||recommended != null&&recommended.size()>0||others!=null&&others.size()>0){
                        loadingView.hideLoading();
                        if (PreferenceUtil.getInstance().getHomeColumnsOpen()==1) {
                            HomeColumnsEntity offlineColumn = new HomeColumnsEntity();
                            HomeColumnsEntity.DataEntity data = new HomeColumnsEntity.DataEntity();
                            data.setTopped(topped);
                            data.setRecommend(recommended);
                            data.setOthers(others);
                            offlineColumn.setData(data);
                            setColumnsEntity(offlineColumn);
                            addColumns(offlineColumn.getData().getTopped(), offlineColumn.getData().getRecommend(), 0);
                        }else {
                            rlTab.setVisibility(View.GONE);
                            setColumnsEntity(createDefaultColumns());
                            showPage(0);
                        }
                    }else {
                        loadingView.showError(false, statusCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A ret of 0 means success; any other ret is shown as an error code. Columns are
            // filtered by type first. When is_open is 1, the first run stores the server lists as
            // they are, and later runs merge them with the stored lists before showing the pager.
            public void handleColumnsResult(HomeColumnsEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // 获取后台现在未开启还是开启
                    PreferenceUtil.getInstance().setHomeColumnsOpen(response.getData().getIs_open());
                    HomeColumnsEntity filteredData = filterColumns(response);
                    if (filteredData.getData() != null && response.getData().getIs_open()==1) {
                        // Nothing stored yet, so the filtered server lists are taken unchanged and
                        // saved.
                        if (DraftService.loadAllColumns().size()==0){
                            rlTab.setVisibility(View.VISIBLE);
                            setColumnsEntity(filteredData);
                            DraftService.saveColumns(columnsEntity);
                        }else {
                            List<ColumnEditEntity> localRecommend = DraftService.loadRecommended();
                            List<ColumnEditEntity> localOther = DraftService.loadOthers();
                            LogUtil.print("本地数据库推荐栏目数学====>" + localRecommend.size());
                            List<ColumnEditEntity> netTab = filteredData.getData().getTopped();
                            List<ColumnEditEntity> netRecommend = filteredData.getData().getRecommend();
                            List<ColumnEditEntity> netOther = filteredData.getData().getOthers();
                            List<ColumnEditEntity> finalRecommend = new ArrayList<>();
                            List<ColumnEditEntity> tempRecommend = new ArrayList<>();
                            List<ColumnEditEntity> tempOther = new ArrayList<>();
                            // Keeps the stored recommended order. Each stored recommended column
                            // that the server still lists (as recommended or other) and does not
                            // top is taken, as the server's object, in stored order. Matching uses
                            // ColumnEditEntity.equals. Example: stored [B, A], server recommend
                            // [A, B, C] gives [B, A], and the second loop then appends C to make
                            // [B, A, C].
                            if (PreferenceUtil.getInstance().isKeepLocalColumnOrder()) {
                                for (int i = 0; i < localRecommend.size(); i++) {
                                    ColumnEditEntity recommend = localRecommend.get(i);
                                    boolean inRecommmed = netRecommend.contains(recommend);
                                    boolean inOther = netOther.contains(recommend);
                                    // Topped columns are skipped because addColumns adds the
                                    // topped list to the pager separately.
                                    if ((inRecommmed || inOther) && !netTab.contains(recommend)) {
                                        if (inRecommmed) {
                                            for (int j = 0; j < netRecommend.size(); j++) {
                                                if (netRecommend.get(j).equals(recommend)) {
                                                    tempRecommend.add(netRecommend.get(j));
                                                }
                                            }
                                        } else if (inOther) {
                                            for (int j = 0; j < netOther.size(); j++) {
                                                if (netOther.get(j).equals(recommend)) {
                                                    // A column the user kept as recommended but the
                                                    // server now lists as other is flagged recommended
                                                    // again.
                                                    netOther.get(j).setIs_recommend(1);
                                                    tempRecommend.add(netOther.get(j));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Server recommended columns not yet taken are appended in server
                                // order.
                                for (int i = 0; i < netRecommend.size(); i++) {
                                    ColumnEditEntity recommend = netRecommend.get(i);
                                    boolean hasInTemp = tempRecommend.contains(recommend);
                                    if (!hasInTemp) {
                                        if (localOther.contains(recommend)) {
                                            // A column stored as deleted among the others stays
                                            // out of the recommended list even if the server
                                            // recommends it. It goes to tempOther flagged as
                                            // deleted and not recommended.
                                            if (localOther.get(localOther.indexOf(recommend)).is_delete()) {
                                                recommend.setIs_recommend(0);
                                                recommend.setIs_delete(true);
                                                tempOther.add(recommend);
                                                continue;
                                            }
                                        }
                                        tempRecommend.add(recommend);
                                    }
                                }
                                finalRecommend = tempRecommend;
                            } else {
                                // Without the keep-order setting, the server's recommend order is
                                // used as is, and tempOther starts empty.
                                finalRecommend = netRecommend;
                            }
                            // Every server "other" column not already placed goes to the others
                            // list, carrying over the deleted flag from storage.
                            for (int i = 0; i < netOther.size(); i++) {
                                ColumnEditEntity mOthers = netOther.get(i);
                                boolean hasInOther = tempOther.contains(mOthers);
                                boolean hasInRecommend = finalRecommend.contains(mOthers);
                                if (!hasInOther && !hasInRecommend) {
                                    if (localOther.contains(mOthers)) {
                                        if (localOther.get(localOther.indexOf(mOthers)).is_delete()) {
                                            mOthers.setIs_recommend(0);
                                            mOthers.setIs_delete(true);
                                        }
                                    }
                                    tempOther.add(mOthers);
                                }
                            }
                            // Storage is cleared and refilled with the merged set, so the next
                            // fallback or merge starts from what is shown now.
                            DraftService.clearColumns();
                            filteredData.getData().setTopped(netTab);
                            filteredData.getData().setRecommend(finalRecommend);
                            filteredData.getData().setOthers(tempOther);
                            setColumnsEntity(filteredData);
                            DraftService.saveColumns(filteredData);
                        }
                        // Only topped and recommended columns become pages; "others" appear only
                        // in the channel panel.
                        addColumns(columnsEntity.getData().getTopped(), columnsEntity.getData().getRecommend(), 0);
                    } else {
                        // Columns are closed on the server (or there is no data), so the tab strip
                        // is hidden and the default column is shown.
                        rlTab.setVisibility(View.GONE);
                        setColumnsEntity(createDefaultColumns());
                        showPage(0);
                    }
                    if (loadingView.isShowing()) {
                        loadingView.hideLoading();
                    }
                } else {
                    loadingView.showError(false, response.getRet());
                }
            }
        });
    }

    /**
     * Only swaps the reference; the pager is rebuilt separately through addColumns, showPage or
     * pagerAdapter.setData.
     */
    public void setColumnsEntity(HomeColumnsEntity callBack) {
        this.columnsEntity = callBack;
    }

    /**
     * Builds a set whose only recommended column is "首页", with id 1 and type 1, and is_open 0. It
     * also appends that column to columns, which the following showPage(0) relies on to render it.
     */
    private HomeColumnsEntity createDefaultColumns() {
        HomeColumnsEntity defaultColumns = new HomeColumnsEntity();
        List<ColumnEditEntity> recommend = new ArrayList<>();
        ColumnEditEntity first = new ColumnEditEntity();
        first.setCol_name("首页");
        first.setCol_id(1);
        first.setCol_type(1);
        recommend.add(first);
        HomeColumnsEntity.DataEntity entity = new HomeColumnsEntity.DataEntity();
        entity.setRecommend(recommend);
        entity.setIs_open(0);
        defaultColumns.setData(entity);
        columns.add(first);
        return defaultColumns;
    }

    /**
     * Works in place: the response's three lists are replaced by filtered copies and the same
     * object is returned. Only col_type values 1 to 9 inclusive are kept, so types 0 and 10 are
     * dropped. A null list comes back as an empty list.
     */
    private HomeColumnsEntity filterColumns(HomeColumnsEntity response) {
        List<ColumnEditEntity> topped = new ArrayList<>();
        List<ColumnEditEntity> recommend = new ArrayList<>();
        List<ColumnEditEntity> others = new ArrayList<>();
        List<ColumnEditEntity> tempTopped = response.getData().getTopped();
        if (tempTopped != null) {
            for (int i = 0; i < response.getData().getTopped().size(); i++) {
                ColumnEditEntity tab = response.getData().getTopped().get(i);
                if (tab.getCol_type() >= 1 && tab.getCol_type() <= 9) {
                    topped.add(tab);
                }
            }
        }
        if (response.getData().getRecommend() != null) {
            for (int i = 0; i < response.getData().getRecommend().size(); i++) {
                ColumnEditEntity tab = response.getData().getRecommend().get(i);
                if (tab.getCol_type() >= 1 && tab.getCol_type() <= 9) {
                    recommend.add(tab);
                }
            }
        }

        if (response.getData().getOthers() != null) {
            for (int i = 0; i < response.getData().getOthers().size(); i++) {
                ColumnEditEntity tab = response.getData().getOthers().get(i);
                if (tab.getCol_type() >= 1 && tab.getCol_type() <= 9) {
                    others.add(tab);
                }
            }
        }
        response.getData().setTopped(topped);
        response.getData().setRecommend(recommend);
        response.getData().setOthers(others);
        return response;
    }

    /**
     * Topped columns are inserted at index 0, ahead of anything already in columns, and
     * recommended ones are appended at the end. position indexes that combined list.
     */
    private void addColumns(List<ColumnEditEntity> top, List<ColumnEditEntity> recommended, int position) {
        columns.addAll(0, top);
        columns.addAll(recommended);
        showPage(position);
    }

    /**
     * Rebuilds a fragment for every entry in columns, hands the map and the list to the adapter,
     * then scrolls smoothly to the position.
     */
    private void showPage(int position) {
        pagerAdapter.setData(buildFragments(columns), columns);
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Each column gets a new fragment under its col_id, replacing any earlier fragment with that
     * id, so duplicate ids share one entry. Returns the shared map itself; a null list returns
     * null and leaves the map untouched.
     */
    private SparseArray<Fragment> buildFragments(List<ColumnEditEntity> column) {
        if (column != null) {
            for (int i = 0; i < column.size(); i++) {
                fragments.put(column.get(i).getCol_id(), ColumnFragmentFactory.create(column.get(i)));
            }
            return fragments;
        } else {
            return null;
        }
    }

    /**
     * Logged in: loads the user's icon URL and clears any tint; a null URL becomes the text "null"
     * through string concatenation. Logged out: shows the placeholder resource with the top-icon
     * tint. Runs on create, on resume and on LoginEvent.
     */
    private void updateIcon() {
        try {
            if (!FeatureFlags.hideTopIcon) {
                if (UserManager.getInstance().isLogin()) {
                    if (sdv_icon == null) {
                        LogUtil.d("homeFragment_setIcon", "setIcon is null");
                    } else {
                        LogUtil.d("homeFragment_setIcon", "setIcon not null");
                        try {
                            ImageLoader.load(sdv_icon, Uri.parse(UserManager.getInstance().getIconUrl() + ""));
                            sdv_icon.setColorFilter(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (sdv_icon != null) {
                        String iconUrl="res://"+getActivity().getPackageName()+"/"+R.mipmap.placeholder;
                        ImageLoader.load(sdv_icon, Uri.parse(iconUrl));
                        sdv_icon.setColorFilter(ContextCompat.getColor(context,
                                R.color.color_top_icon_tint));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReload() {
        // Refreshes only the page currently shown; reached from a title double tap while the panel
        // is closed.
        pagerAdapter.refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void onPreload() {
        // Does nothing until both the adapter and the pager exist.
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.preloadPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void loadData() {

    }

    //收到事件后需要对头像更新
    public void onEventMainThread(LogoutIconEvent info) {
            // Shows the placeholder resource without touching the tint filter.
            String iconUrl="res://"+getActivity().getPackageName()+"/"+R.mipmap.placeholder;
            ImageLoader.load(sdv_icon, Uri.parse(iconUrl));
    }

    public void onEvent(WeatherChangedEvent m) {
        // Enabled events show the icon, falling back to the weather_day_0 resource when no image
        // URI is given. Disabled events only hide it.
        if (m.isEnabled()) {
            imv_weather.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(m.getImageUri())) {
                imv_weather.setImageURI(Uri.parse(m.getImageUri()));
            } else {
                imv_weather.setImageURI(Uri.parse("res://mipmap/" + R.drawable.weather_day_0));
            }
            cityName = m.getCityName();
        } else {
            imv_weather.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume", "onResume_HomeFragment");
        // Re-reads the login state so the icon matches any login or logout made while this screen
        // was hidden.
        updateIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before the adapter is released and the fragment is torn down.
        MyApplication.getBus().unregister(this);
        LogUtil.d("onDestroy", "onDestroy_HomeFragment");
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent anchor) {
        updateIcon();
    }

    /**
     * True while edit mode is on (the button reads "完成"). Set by EditModeEvent and reset to false
     * each time the panel opens.
     */
    private boolean editing = false;

    public void onEventMainThread(EditModeEvent event) {
        if ("FINISH".equals(event.getAction())) {
            editing = true;
            btn_edit.setText("完成");
        } else {
            editing = false;
            btn_edit.setText("编辑");
        }
    }

    private int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Why the panel last closed: "click_item", "click_back", "click_close" or null. Set from
     * ColumnPageState and cleared when the panel opens.
     */
    private String clickSource;
    /**
     * Created on the first open and reused afterwards.
     */
    private ChannelPopupWindow channelPopup;

    @Override
    public void onChangeToCross() {
        clickSource = null;
            if (columnsEntity != null) {
                if (channelPopup == null) {
                    channelPopup = new ChannelPopupWindow(getActivity());
                }
                channelPopup.setData(columnsEntity, columns, fragments);
            }
            channelPopup.showAt(rlTab, getCurrentPage(), pagerAdapter);
            channelShowing = true;
            editing = false;
            btn_edit.setText("编辑");
            rl_channel.setAnimation(createShowAnimation(context));
            rl_channel.setVisibility(View.VISIBLE);
            btn_edit.setClickable(true);
            rl_channel.setClickable(true);
    }

    @Override
    public void onChangeToPlus() {
        rl_channel.setAnimation(createHideAnimation(context));
        rl_channel.setVisibility(View.GONE);

        if (StringUtils.isEmpty(clickSource)) {
            clickSource = "click_close";
        }
        // ChannelCloseEvent("click_close") is posted only when the panel was not closed by back or by
        // picking an item.
        if (!"click_back".equals(clickSource) && !"click_item".equals(clickSource)) {
            MyApplication.getBus().post(new ChannelCloseEvent("click_close"));
        }
        channelShowing = false;
        btn_edit.setClickable(false);
        rl_channel.setClickable(false);
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                crossButton.setEnabled(true);
            }
        });
    }

    /**
     * True between onChangeToCross and onChangeToPlus.
     */
    public boolean isChannelShowing() {
        return channelShowing;
    }

    private boolean channelShowing;


    /**
     * Applies a panel result. The pager is rebuilt only when the columns were edited or another
     * page was picked. Example: current page 0, event position 3, not edited gives a rebuild and a
     * jump to 3. Current page 3 with position 3 rebuilds nothing. A null column set returns early
     * and also skips the cross-button click at the end.
     */
    public void onEventMainThread(ColumnPageState event) {
        LogUtil.d("HomeFragment", "收到ColumnResult2Event");
        // These locals shadow the fields. Both are stored back to the fields once the pager is
        // rebuilt.
        HomeColumnsEntity columnsEntity = event.getColumns();
        List<ColumnEditEntity> columns = event.getEditItems();
        clickSource = event.getSource();
        if ("click_item".equals(clickSource)) {
            // Disabled here and enabled again only by the popup's dismiss listener set in onChangeToPlus().
            crossButton.setEnabled(false);
        }
        // neednotify is true only for an unedited event whose position differs from the current
        // page.
        boolean neednotify = !event.isEdited() && viewPager.getCurrentItem() != event.getPosition();
        LogUtil.d("onEventMainThread", "viewPager.getCurrentItem()==>" + viewPager.getCurrentItem() + "         event.getCurrentPosition()==>"
                + event.getPosition() + "   neednotify==>" + neednotify + "   event.isEdit==>" + event.isEdited());
        if (neednotify || event.isEdited()) {
            if (columnsEntity == null) {
                return;
            }
            setColumnsEntity(columnsEntity);
            if (columns != null) {
                this.columns = columns;
            }
            //删除已缓存但不在新频道列表中的fragment
            boolean contains = false;
            // Walks the map from the last index down, so removing an entry does not shift the
            // indices still to be visited. Fragments whose col_id is no longer in the new column
            // list are dropped.
            if (fragments!=null&&columns!=null) {
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    int key = fragments.keyAt(i);
                    contains = false;
                    for (int j = 0; j < columns.size(); j++) {
                        if (columns.get(j).getCol_id() == key) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        LogUtil.d("onEventMainThread", "不包含" + key + "的fragment");
                        fragments.remove(key);
                    }
                }
            }
            LogUtil.d("onEventMainThread","mFragments.size==>"+ fragments.size());
            LogUtil.d("onEventMainThread", "event.getCurrentPosition()==>" + event.getPosition());
            // The adapter gets the pruned map with the new column list. The tab is selected too,
            // keeping the strip in step with the pager.
            pagerAdapter.setData(fragments, columns);
            viewPager.setCurrentItem(event.getPosition());
            tabLayout.getTabAt(event.getPosition()).select();
        }
        // For any source other than "click_close", the cross button is clicked, the same call the
        // listeners above use to close the panel.
        if (!"click_close".equals(clickSource)) {
            crossButton.performClick();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page changes are only logged.
        LogUtil.print("onPageSelected====>" + position);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void reloadData() {

    }



    /**
     * Fades from fully transparent to opaque over 250 ms; fillAfter keeps the final alpha once it
     * ends.
     */
    private Animation createShowAnimation(Context mContext) {
        AnimationSet set = new AnimationSet(mContext, null);
        set.setFillAfter(true);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(250L);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Mirror of createShowAnimation, fading from opaque to transparent over 250 ms.
     */
    private Animation createHideAnimation(Context mContext) {
        AnimationSet set = new AnimationSet(mContext, null);
        set.setFillAfter(true);
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(250L);
        set.addAnimation(animation);
        return set;
    }

}
