/*
 * Lets the user search for a city, pick a saved city, or use the city found by device location,
 * and then opens that city's weather. initViews binds the views, builds both lists and their
 * adapters, and loads the saved cities. If location permission is granted, it also starts a
 * location lookup. That lookup's callback posts to locationHandler, which marks the located row in
 * the saved-city list. Each change to the input sends a city search and fills the result list;
 * focus shows that list, and cancel or back hide it. Selecting a saved city opens its weather,
 * stores it as the current city when it differs from the located one, and posts a refresh event.
 */
package com.fentavex.net.forum.activity.weather;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.SavedCityAdapter;
import com.fentavex.net.forum.activity.adapter.SearchResultAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.weather.CityInfoEntity;
import com.fentavex.net.forum.entity.weather.WeatherCityEntity;
import com.fentavex.net.forum.model.StringPair;
import com.fentavex.net.forum.request.ForumActionApi;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The two listener methods use the positions they receive directly as indexes into cityList, so
 * those positions must match the order of the list given to contentAdapter.
 */
public class SearchCityActivity extends BaseActivity implements SavedCityAdapter.CityItemListener {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.et_input_city)
    EditText et_input_city;
    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    private SavedCityAdapter contentAdapter;
    private SearchResultAdapter cityAdapter;
    private ForumActionApi<WeatherCityEntity> weatherRequester;
    private List<CityInfoEntity> cityList;
    private int mode;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Holds the located city name and stays empty until a location lookup succeeds; onItemClick
     * compares each selected name against it.
     */
    private String currentCity = "";
    /**
     * Message codes that the location callbacks in initData and onRequestPermissionsResult send to
     * locationHandler.
     */
    public static final int BAIDU_LBS_FAIL = 1;
    public static final int BAIDU_LBS_SUCCESS = 2;
    /**
     * Applies a location result to the saved-city list. A failure sets the selection to -1. A
     * success reads the city from the "LOCATION_CITY" bundle key, keeps it in currentCity, passes
     * it to the adapter and selects row 1.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_FAIL:
                    contentAdapter.setSelected(-1);
                    contentAdapter.notifyDataChanged();
                    break;
                case BAIDU_LBS_SUCCESS:
                    String mBaiduPreciseDistrict = msg.getData().getString("LOCATION_CITY");
                    currentCity = mBaiduPreciseDistrict;
                    // The client that served this lookup is stopped and the field is replaced with
                    // a new client, so onDestroy stops the new one.
                    locationClient.stop();
                    locationClient = new LocationClient(SearchCityActivity.this);
                    contentAdapter.setLocationCity(mBaiduPreciseDistrict);
                    contentAdapter.setSelected(1);
                    contentAdapter.notifyDataChanged();
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_city);
        // Binding must come before initView, which uses the bound RecyclerViews.
        // initView must run before initData, which needs the adapter, helper and
        // client created there.
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        cityList = new ArrayList<>();
        if (weatherRequester == null) {
            weatherRequester = new ForumActionApi<>();
        }
        contentAdapter = new SavedCityAdapter(this);
        // Starts with selection -1; locationHandler sets it to 1 on success and back to -1 on
        // failure.
        contentAdapter.setSelected(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(contentAdapter);
        cityAdapter = new SearchResultAdapter(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(cityAdapter);
        // Result status starts at 0. afterTextChanged sets 1 before each search, and renderCities
        // sets 0 when results arrive or 2 when the returned list is empty.
        cityAdapter.setStatus(0);
    }

    private void initData() {
        // This replaces the empty list made in initView and may be null. Positions
        // passed to onItemClick and onDeleteBtnCilck index into this list.
        cityList = DraftService.getCityList();
        // A null or empty saved list leaves the adapter without a city list.
        if (cityList != null && cityList.size() > 0) {
            contentAdapter.setCityList(cityList);
        }
        // Without permission no lookup starts here; onRequestPermissionsResult repeats the same
        // lookup when request 124 is granted.
        if (PermissionHelper.checkGpsPermission(SearchCityActivity.this)) {
            locationHelper.locate(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // Only a GPS or network fix counts as success. Any other code sends the
                    // failure message and shows a dialog that can open system settings.
                    if (entity.getErrorCode() == BDLocation.TypeGpsLocation || entity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                        LogUtil.logFormatted("定位城市：" + entity.getCity());
                        Message message = new Message();
                        Bundle data = new Bundle();
                        data.putString("LOCATION_CITY", entity.getCity());
                        message.setData(data);
                        message.what = BAIDU_LBS_SUCCESS;
                        // The adapter is updated in locationHandler.dispatchMessage, not inside
                        // this callback.
                        locationHandler.sendMessage(message);

                    } else {
                        locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        showGpsDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }
            });
        }
    }

    private void setListeners() {
        // Spaces and line breaks are not accepted in the city input
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Returning an empty replacement drops an inserted chunk only when it is exactly
                // one space or one newline. Returning null keeps the input as typed, so a longer
                // chunk that contains a space is kept.
                if (charSequence.equals(" ") || charSequence.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        et_input_city.setFilters(new InputFilter[]{filter});
        et_input_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input is trimmed, so whitespace-only text counts as blank and clears the
                // results. Every other change sets status 1 and sends a new search.
                String content = editable.toString().trim();
                if (!StringUtils.isBlank(content)) {
                    cityAdapter.setStatus(1);
                    searchCity(content);
                } else {
                    cityAdapter.clearResults();
                }
            }
        });
        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shows the result list; losing focus leaves it as it is until
                // cancel or back hide it.
                if (hasFocus) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While results are showing, cancel closes the search rather than the screen.
                // setText("") also fires the text watcher, whose blank branch clears the results
                // again. With results hidden, cancel finishes the activity.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard();
                    et_input_city.clearFocus();
                    et_input_city.setText("");
                    cityAdapter.clearResults();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 查看城市列表
     */
    private void searchCity(String content) {
        weatherRequester.getMoreCities(content, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to WeatherCityEntity, the type weatherRequester is declared
                // with.
                renderCities((WeatherCityEntity) response);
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
            public void onError(Request request, Exception e, int errCode) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                // Retry runs the search again with the full current input text, untrimmed, rather
                // than the text that failed.
                mLoadingView.showFailed(true, errCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cerak = "" + et_input_city.getText().toString();
                        searchCity(cerak);
                    }
                });
            }

            public void renderCities(WeatherCityEntity response) {
                super.onSuccess(response);
                // A non-zero ret changes nothing, so the adapter keeps the status set before the
                // request. A null or empty data list sets status 2.
                if (response.getRet() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        cityAdapter.setData(response.getData());
                        cityAdapter.setStatus(0);
                    } else {
                        cityAdapter.setStatus(2);
                    }
                }

            }

        });
    }

    @Override
    protected void initLayout() {
        // The translucent status bar is applied below API 21 and from API 23 on; on API 21 and 22
        // this block is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setBarStatus(false);
            StatusBarUtil.setTranslucent(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same steps as the cancel button: back first closes an open search, and
        // finishes only when the result list is hidden.
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideKeyboard();
            cityAdapter.clearResults();
            et_input_city.clearFocus();
            et_input_city.setText("");
        } else {
            finish();
        }
    }


    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    /**
     * 点击城市跳转到天气详情
     */
    @Override
    public void onItemClick(View view, int position) {
        // A position of -1 is ignored. The preference is written only when the chosen name differs
        // from the located city, so picking the located city leaves the stored current city
        // unchanged. The bus event keyed "refresh_data" carries the chosen name.
        if (position != -1) {
            try {
                Intent intent = new Intent(this, WeatherDetailActivity.class);
                intent.putExtra("city_name", cityList.get(position).getCity_name());
                intent.putExtra("change_city", true);
                startActivity(intent);
                if (!currentCity.equals(cityList.get(position).getCity_name())) {
                    PreferenceUtil.getInstance().setCurrentCity(cityList.get(position).getCity_name());
                }
                if (mode == -1) {
                    finish();
                }
                MyApplication.getBus().post(new StringPair("refresh_data", cityList.get(position).getCity_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        try {
            // The database row is deleted by city_id first; if that throws, the adapter row stays
            // in place.
            new Delete().from(CityInfoEntity.class)
                    .where("city_id=?", cityList.get(position).getCity_id()).execute();
            contentAdapter.removeItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops locationHandler from updating the adapter after the
        // activity is gone.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the dialog without showing it; callers pass the message and button texts to show.
     * Both buttons dismiss the dialog first, and the positive one then opens system settings
     * through the "android.settings.SETTINGS" action.
     */
    private ConfirmDialog showGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Only request code 124 is handled here; any other code goes to the superclass. A
            // grant repeats initData's location lookup with the same callback. A denial or an
            // empty result array sends the failure message without showing the dialog.
            case 124:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationHelper.locate(locationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity entity) {
                            if (entity.getErrorCode() == BDLocation.TypeGpsLocation || entity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                                LogUtil.logFormatted("定位城市：" + entity.getCity());
                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("LOCATION_CITY", entity.getCity());
                                message.setData(data);
                                message.what = BAIDU_LBS_SUCCESS;
                                locationHandler.sendMessage(message);

                            } else {
                                locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                                showGpsDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                            }
                        }
                    });

                } else {
                    locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
