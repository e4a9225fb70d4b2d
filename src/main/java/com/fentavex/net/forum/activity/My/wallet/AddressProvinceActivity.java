/*
 * Walks the user through a three-step region choice of province, then city, then area, on one
 * RecyclerView whose adapter data is swapped at each step. The current step is implied by which
 * names are set: an empty provinceName means provinces are listed, an empty cityName means cities,
 * and otherwise areas. Each list comes from a WalletApi request, and the loading flag blocks item
 * taps while one is in flight. Replies compare the id they were requested for, so a reply that
 * arrives after going back is not shown. Picking an area returns the three names with result code
 * 103, and back steps up one level before it closes the screen.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.AddressAdapter;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.wallet.AddressAreaEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
public class AddressProvinceActivity extends BaseActivity
{
    /**
     * 数据列表
     */
    private RecyclerView recyclerView;
    /**
     * Shared by all three levels; setData replaces whichever level was shown.
     */
    private AddressAdapter adapter;

    /**
     * 获取数据
     */
    private WalletApi<AddressAreaEntity> provinceService;
    /**
     * One lazily built WalletApi per level, reused by retries.
     */
    private WalletApi<AddressAreaEntity> cityService;
    private WalletApi<AddressAreaEntity> areaService;

    /**
     * provinces is kept for the life of the screen. cities holds the list for the chosen province
     * and is cleared when going back to provinces. Areas are never cached.
     */
    private List<AddressAreaEntity.AddressAreaData> provinces;
    private List<AddressAreaEntity.AddressAreaData> cities;

    /**
     * 界面元素
     */
    private Toolbar toolbar;

    /**
     * 数据
     */
    private int provinceId;
    /**
     * provinceId and cityId are the ids sent to the city and area requests and are reset to 0 when
     * going back; the loaders compare them with the id captured at request time.
     */
    private int cityId;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * True while a level is being filled; it is cleared on success, on failure and on a cache hit,
     * and item taps are ignored until then.
     */
    private boolean loading;

    @Override
    protected void initLayout()
    { }

    @Override
    protected void initViews(Bundle paramBundle)
    {
        setContentView(R.layout.activity_address_province);
        setSlidrCanBack();

        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        // The adapter must exist before loadProvinces, which writes into it.
        initRecyclerView();

        loadProvinces();
    }

    private void findViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initRecyclerView()
    {
        adapter = new AddressAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(AddressAreaEntity.AddressAreaData data)
            {
                // Ignoring taps while loading stops a second tap from advancing a level before
                // that level's list has arrived.
                if (loading) return;
                // The first empty name decides the level. Example: with provinceName set and
                // cityName empty, the tapped item is a city, so its id and name are stored and its
                // areas are requested.
                if (TextUtils.isEmpty(provinceName)) {
                    provinceId = data.getId();
                    provinceName = data.getName();
                    loadCities();
                } else if (TextUtils.isEmpty(cityName)) {
                    cityId = data.getId();
                    cityName = data.getName();
                    loadAreas();
                } else {
                    areaName = data.getName();
                    // The extras are placed on the launching intent itself, which is then returned
                    // as the result data.
                    Intent intent = getIntent();
                    intent.putExtra("address_province_name", provinceName);
                    intent.putExtra("address_city_name", cityName);
                    intent.putExtra("address_area_name", areaName);
                    setResult(103, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Reuses the cached province list when it has entries and otherwise requests it. A ret of 0
     * with a null or empty list leaves provinces null, so the next call requests again.
     */
    private void loadProvinces()
    {
        loading = true;
        if (provinces != null && provinces.size() > 0) {
            adapter.setData(provinces);
            loading = false;
            return;
        }

        if (loadingView != null)
            loadingView.showLoading(true);
        if (provinceService == null) {
            provinceService = new WalletApi<>();
        }
        provinceService.getProvinces(new ApiResultCallback()
        {
            @Override
            public void onSuccess(Object response)
            {
                handleResult((AddressAreaEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int id)
            {
                // A failure shows the failed state with a retry that reruns this same loader.
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadProvinces();
                        }
                    });
                }
                loading = false;
            }

            public void handleResult(AddressAreaEntity response)
            {
                super.onSuccess(response);
                // A nonzero ret is handled like a network error, with the ret passed where onError
                // passes the id.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                loadProvinces();
                            }
                        });
                    }
                } else {
                    if (loadingView != null)
                        loadingView.dismissLoading();
                    if (response.getData() != null && response.getData().size() > 0) {
                        provinces = response.getData();
                        adapter.setData(response.getData());
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Reuses cities without a request when the list is non-empty. This holds because onBackPressed
     * clears the list whenever the province is given up, so going back from areas to cities shows
     * the same list without reloading.
     */
    private void loadCities()
    {
        loading = true;
        if (cities != null && cities.size() > 0) {
            adapter.setData(cities);
            loading = false;
            return;
        }

        if (loadingView != null)
            loadingView.showLoading(true);
        if (cityService == null) {
            cityService = new WalletApi<>();
        }
        // Captured so the reply can tell whether the province is still the requested one; after a
        // back press provinceId is 0 and the reply's list is not shown.
        final int requestedProvinceId = provinceId;
        cityService.getCities(provinceId, new ApiResultCallback()
        {
            @Override
            public void onSuccess(Object response)
            {
                handleResult((AddressAreaEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int id)
            {
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadCities();
                        }
                    });
                }
                loading = false;
            }

            public void handleResult(AddressAreaEntity response)
            {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                loadCities();
                            }
                        });
                    }
                } else {
                    if (loadingView != null)
                        loadingView.dismissLoading();
                    if (response.getData() != null && response.getData().size() > 0
                            && provinceId == requestedProvinceId) {
                        cities = response.getData();
                        adapter.setData(response.getData());
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Always sends a request, since areas have no cache.
     */
    private void loadAreas()
    {
        loading = true;
        if (loadingView != null)
            loadingView.showLoading(true);
        if (areaService == null) {
            areaService = new WalletApi<>();
        }
        final int requestedCityId = cityId;
        areaService.getAreas(cityId, new ApiResultCallback()
        {
            @Override
            public void onSuccess(Object response)
            {
                handleResult((AddressAreaEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int id)
            {
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadAreas();
                        }
                    });
                }
                loading = false;
            }

            public void handleResult(AddressAreaEntity response)
            {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                loadAreas();
                            }
                        });
                    }
                } else {
                    if (loadingView != null)
                        loadingView.dismissLoading();
                    if (cityId != requestedCityId) {
                        // Back was pressed before the reply came; the city list stays.
                    } else if (response.getData() != null && response.getData().size() > 0) {
                        adapter.setData(response.getData());
                    } else {
                        // An empty reply clears the list rather than keeping the tapped city list
                        // on screen.
                        adapter.setData(new ArrayList<AddressAreaEntity.AddressAreaData>());
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Steps back one level by clearing the deepest chosen name and id. From areas it shows the
     * cached cities again. From cities it also clears the city cache before showing provinces, so
     * the next province loads its own cities. From provinces it closes without setting a result.
     */
    @Override
    public void onBackPressed()
    {
        if (!TextUtils.isEmpty(cityName)) {
            cityName = "";
            cityId = 0;
            loadCities();
        } else if (!TextUtils.isEmpty(provinceName)) {
            provinceName = "";
            provinceId = 0;
            if (cities != null) {
                cities.clear();
            }
            loadProvinces();
        } else {
            finish();
        }
    }

    /**
     * Click entry point that behaves exactly like the system back key.
     */
    public void backClick(View view)
    {
        onBackPressed();
    }
}
