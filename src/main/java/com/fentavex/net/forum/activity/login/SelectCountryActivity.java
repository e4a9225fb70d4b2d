/*
 * Lets the user pick a country or region from an A-Z indexed list, or by typing part of its name
 * into a search overlay. The choice goes back to the caller as a CountryDetailEntity posted on the
 * application bus, and then the screen closes. The list comes from an ACache entry when that entry
 * holds data; otherwise it is fetched through AccountApi, and a successful non-empty response is
 * written back to the cache. Searching works on a snapshot, allCountries, taken from the list
 * adapter when the search icon is tapped, and each edit of the keyword rebuilds searchResults from
 * that snapshot and feeds it to the search adapter.
 */
package com.fentavex.net.forum.activity.login;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.activity.adapter.CountryAdapter;
import com.fentavex.net.forum.activity.adapter.SearchCountryAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.login.AllCountryEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;
import com.fentavex.net.forum.entity.login.SelectCountryEntity;
import com.fentavex.net.forum.util.ACache;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家(或地区)
 */

public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;
    @BindView(R.id.ll_search_country)
    LinearLayout ll_search_country;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.edit_country_name)
    EditText edit_country_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;

    //adapter
    private CountryAdapter countryAdapter;           //用于显示A-Z的国家列表adapter
    private SearchCountryAdapter searchAdapter;      //用于过滤后视图显示的adapter

    /**
     * Request helper created in initView and used by loadCountries to fetch the country list as a
     * SelectCountryEntity.
     */
    private AccountApi<SelectCountryEntity> countryRequest;
    /**
     * 数据缓存工具
     */
    private ACache cacheManager;
    /**
     * ACache key for the fetched country list: a non-empty SelectCountryEntity is saved under it
     * after a successful fetch and read back when the screen next opens.
     */
    private final String cacheKey = "select_country";


    //数据源
    private List<AllCountryEntity> allCountries = new ArrayList<>();//始终缓存着原始的数据源
    /**
     * Rebuilt from allCountries by filterCountries for each non-empty keyword and then handed to
     * searchAdapter.
     */
    private List<CountryDetailEntity> searchResults = new ArrayList<>();//经过搜索过滤后的数据源

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The layout must be set and bound first, because initView and initListener use the bound
        // fields such as toolbar and ilv_content.
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        ButterKnife.bind(this);
        initView();
        initListener();

        //读取缓存
        SelectCountryEntity entity = (SelectCountryEntity) cacheManager.getAsObject(cacheKey);
        // initView has already created cacheManager and countryAdapter, which this read needs.
        // Cached data is used only when it has at least one entry; a missing entry, null data or
        // an empty list falls through to a network load.
        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
            countryAdapter.setData(entity.getData());
        } else
            loadCountries();
    }

    private void initView() {

        // The toolbar serves as the action bar, with the default title hidden and its content
        // insets set to zero.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        //请求相关
        countryRequest = new AccountApi<>();

        //缓存管理
        cacheManager = ACache.get(this);

        //设置A-Z的国家列表信息
        countryAdapter = new CountryAdapter(this);
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(countryAdapter);

        //设置用于显示搜索到的国家信息
        searchAdapter = new SearchCountryAdapter(this);
        recyclerView.setAdapter(searchAdapter);

        //设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A RecyclerView lays out nothing without a layout manager; this vertical, non-reversed
        // one lists search hits from top to bottom.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {

        //条目点击事件
        countryAdapter.setOnCountryClickListener(new CountryAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(CountryDetailEntity countryDetailEntity) {

                // A null entity is ignored and the screen stays open; otherwise the chosen country
                // goes to bus subscribers and the screen closes.
                if (countryDetailEntity != null) {
                    MyApplication.getBus().post(countryDetailEntity);
                    finish();
                }

            }
        });

        //国家信息列表list中的查找图标点击事件  countryAdapter中
        countryAdapter.setOnSearchClickListener(new CountryAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                // The snapshot is refreshed from whatever the list adapter holds at the moment the
                // overlay opens, so a list that loaded after an earlier search is still
                // searchable.
                try {
                    //创建一级数据源
                    allCountries.clear();
                    if (countryAdapter.getData() != null && countryAdapter.getData().size() >= 0)
                        allCountries.addAll(countryAdapter.getData());

                    //弹出国家信息搜索界面
                    ll_search_country.setVisibility(View.VISIBLE);

                    //弹出键盘
                    showKeyboard();

                    //输入框获取焦点
                    edit_country_name.requestFocus();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //搜索国家的输入框监听
        edit_country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String keyword = s.toString();
                    // An empty keyword, for example after every character is deleted, clears the
                    // hits and hides the result list instead of filtering.
                    if (StringUtils.isEmpty(keyword)) {//当keyword是空的
                        //清空searchAdapter,并隐藏用于显示搜索后国家列表的View
                        searchAdapter.clearData();
                        recyclerView.setVisibility(View.GONE);

                    } else {//当keyword不为空
                        //过滤并显示
                        filterCountries(keyword);
                        // When there are hits, the result list is shown and any empty view is
                        // dismissed. When there are none, the shared loading view shows an empty
                        // state sized to the search area's current height.
                        if (searchResults.size() > 0) {
                            //显示带搜索到的所有国家信息集合
                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        } else {
                            //搜索到的集合为空
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rl_search.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //用于显示的搜索到的国家信息列表的条目点击事件
        searchAdapter.setOnCountrySelectListener(new SearchCountryAdapter.OnSearchCountrySelectListener() {
            @Override
            public void onCountrySelect(CountryDetailEntity searchEntity) {
                // A pick from the search results is handed off the same way as a pick from the A-Z
                // list: it is posted on the bus and the screen closes.
                if (searchEntity != null) {
                    MyApplication.getBus().post(searchEntity);
                    finish();
                }
            }
        });
    }

    //加载国家列表信息
    private void loadCountries() {

        // The loading view is shown before the request. Every outcome below dismisses it, and each
        // failure path replaces it with a failed view whose click retries by calling this method
        // again.
        loadingView.showLoading(true);
        countryRequest.getNationalMobile(new ApiResultCallback<SelectCountryEntity>() {
            @Override
            public void onSuccess(SelectCountryEntity response) {
                SelectCountryEntity cEntity = response;
                super.onSuccess(cEntity);
                try {
                    if (cEntity != null) {
                        // Only a non-empty list replaces the adapter data and is cached. An empty
                        // response leaves the current list and the cache as they were and just
                        // dismisses the loader.
                        if (cEntity.getData() != null && cEntity.getData().size() > 0) {
                            countryAdapter.setData(cEntity.getData());
                            //缓存加载到的国家信息
                            cacheManager.put(cacheKey, cEntity);
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        // A null response counts as a failure and shows the failed view with code
                        // 0.
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadCountries();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // An exception while applying the response also shows the failed view, using
                    // the response's ret code when a response exists and 0 otherwise.
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(cEntity != null ? cEntity.getRet() : 0);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCountries();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errId) {
                // Request errors pass their error id on to the failed view.
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(errId);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadCountries();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    //更加搜索到的关键字获取相应的国家列表信息
    private void filterCountries(String keyword) {
        // Clearing first means each call reflects only the latest keyword and never adds to
        // earlier hits.
        searchResults.clear();
        for (AllCountryEntity entity : allCountries) {
            // Only entries whose letter is empty are tested; entries that carry a letter are
            // skipped. The match is a case-sensitive substring test on the country name, so the
            // keyword "an" matches any name containing "an" but not one containing only "AN".
            if (StringUtils.isEmpty(entity.getLetter())) {
                if (entity.getCountryEntity().getCountry().contains(keyword)) {
                    searchResults.add(entity.getCountryEntity());
                }
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.ll_search_country, R.id.cancel})
    public void onClick(View view) {

        // btn_back closes the screen. A tap on cancel or on the overlay itself hides the overlay
        // and the keyboard, and cancel also dismisses any empty view the search showed.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.cancel:
                loadingView.dismissLoadingView();
                ll_search_country.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case R.id.ll_search_country:
                hideKeyboard();
                ll_search_country.setVisibility(View.GONE);
        }
    }

    //隐藏输入法
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                SelectCountryActivity.INPUT_METHOD_SERVICE);
        // No hide request is made when the window's soft input mode is STATE_HIDDEN or when no
        // view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //强制弹出输入法
    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(SelectCountryActivity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so it
        // opens the keyboard only if it is hidden at that moment.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initLayout() {
        // The custom status bar style applies on API levels below 21 and from 23 up; levels 21 and
        // 22 keep the default bar.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            StatusBarUtil.setStatusBarStyle(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole screen, even while the search overlay is showing, and posts
        // nothing on the bus.
        finish();
    }
}
