/*
 * Shows a paged list of gift cash-out records for one cash type, gold or money, chosen by the
 * "cash_type" intent extra. initViews sets up the list and reads the type, requests page 1, then
 * attaches the listeners. Swipe-to-refresh and the failed-view retry reset page to 1, while
 * scrolling to the last row asks for page + 1. Every response goes through loadCashDetail's
 * callback: on page 1 it replaces the items and the header total, and on later pages it appends
 * items. The scroll listener and the callback share page and loading, and a page with fewer than
 * 10 rows leaves loading true, so scrolling stops asking for more.
 */
package com.fentavex.net.forum.activity.My.gift;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.CashDetailAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.gift.GiftCashDetailEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.squareup.okhttp.Request;

import java.util.List;

public class CashDetailActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;

    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    /**
     * One request object is reused for every page fetch; initView creates it, so loadCashDetail
     * must run after initView.
     */
    private UserApi<GiftCashDetailEntity> cashDetailRequest;
    /**
     * 1-based page number sent with each request; refresh and retry reset it to 1, and the scroll
     * listener raises it.
     */
    private int page = 1;
    private CashDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Keeps the scroll listener from asking for another page; it stays true after a short page
     * (fewer than 10 rows) until a later response has 10 or more.
     */
    private boolean loading = false;
    /**
     * Sent with the request and used to pick the unit text; compared against
     * GiftIncomeActivity.CASH_TYPE_MONEY.
     */
    private int cashType;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // initView must run first because loadCashDetail reads cashDetailRequest and cashType, and
        // initView sets both.
        initView();
        loadCashDetail();
        initListener();

    }

    private void initView() {
        cashDetailRequest = new UserApi<>();
        adapter = new CashDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        if (getIntent() != null) {
            // Falls back to gold (0) when the extra is absent.
            cashType = getIntent().getIntExtra("cash_type", GiftIncomeActivity.CASH_TYPE_GOLD);
        }

        loadingView.showLoading();
    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //刷新
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response replace the list and header rather than
                // append to them.
                page = 1;
                loadCashDetail();
            }
        });

        //滚动时
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires once scrolling stops on the last row: with 10 items and the last visible
                // position 9, 9 + 1 equals 10 and the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!loading) {
                        loading = true;
                        // The page is raised before the request so that loadCashDetail sends the
                        // new number.
                        page++;
                        loadCashDetail();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position on every scroll so that onScrollStateChanged
                // can compare it when the scroll ends.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    private void loadCashDetail() {
        cashDetailRequest.getGiftConvertList(cashType, page, new ApiResultCallback<GiftCashDetailEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                srf_refresh.setRefreshing(false);
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry from the failed view restarts at page 1.
                        page = 1;
                        loadCashDetail();
                    }
                });
            }

            @Override
            public void onSuccess(GiftCashDetailEntity entity) {
                super.onSuccess(entity);
                srf_refresh.setRefreshing(false);
                try {
                    // A non-zero ret or missing data shows the empty view instead.
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        loadingView.dismissLoadingView();

                        GiftCashDetailEntity.DataEntity data = entity.getData();

                        // Page 1 replaces the header total, the unit and the list; an empty first
                        // page shows the empty view.
                        if (page == 1) { //重新刷新
                            tv_total_num.setText(data.getTotal());
                            if (cashType == GiftIncomeActivity.CASH_TYPE_MONEY) {
                                tv_unit.setText(getResources().getString(R.string.rmb_unit));
                            } else {
                                tv_unit.setText(SettingManager.getInstance().getCoinUnit());
                            }
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> datas = data.getList();
                            if (datas != null && datas.size() > 0) {
                                adapter.setItems(datas);
                            } else {
                                loadingView.showEmpty(true, getResources().getString(R.string.cash_detail_no_data));
                            }
                        } else { //加载更多
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> datas = data.getList();
                            // Later pages append their rows; a null list leaves the items
                            // unchanged.
                            if (datas != null) {
                                adapter.addItems(datas);
                            }

                        }

                        // 分页
                        int num = data.getList() == null ? 0 : data.getList().size();
                        setFooterState(num);
                        // A full page has 10 rows: with 10 rows loading goes false and the next
                        // scroll end can load more; with 7 rows it stays true.
                        if (num < 10) { // no more pages to load
                            loading = true;
                        } else {
                            loading = false;
                        }


                    } else {
                        loadingView.showEmpty(true, getResources().getString(R.string.cash_detail_no_data));
                    }
                } catch (Exception ex) {
                    // Exceptions from the entity or the view updates are printed and swallowed,
                    // leaving the list as it was.
                    ex.printStackTrace();
                }
            }
        });

    }

    //设置底部状态
    private void setFooterState(int num) {
        // Footer state 4 is set for a page of 10 or more rows and 2 for a shorter page; num is a
        // list size, so it is never negative.
        if (num >= 10) adapter.setFooterState(4);
        else if (num >= 0 && num < 10)
            adapter.setFooterState(2);
    }

    @Override
    protected void initLayout() {

    }


    @Override
    public void onBackPressed() {
        finish();
    }


}
