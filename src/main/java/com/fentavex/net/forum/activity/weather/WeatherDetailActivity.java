/*
 * Shows the weather for one city. The city name and a change flag come from the launching intent,
 * loadData asks ForumActionApi for the detail, and a successful response fills the ad banner,
 * header, three-day forecast, 24-hour view and four advice rows, in that order. The base class's
 * loading view tracks each request: a spinner before it, dismissed on a usable response, and a
 * retry state on a network error or a nonzero ret. A new intent to the running page replaces the
 * city and reloads. When the change flag is set, the page posts on the app bus twice: a
 * WeatherChangedEvent after each successful load and a refresh_action StringPair when the user
 * leaves.
 */
package com.fentavex.net.forum.activity.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ForumActionApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.StringPair;
import com.fentavex.net.forum.event.WeatherChangedEvent;
import com.fentavex.net.forum.entity.weather.WeatherAdviseEntity;
import com.fentavex.net.forum.entity.weather.WeatherDetailDataEntity;
import com.fentavex.net.forum.entity.weather.WeatherDetailEntity;
import com.fentavex.net.forum.entity.weather.WeatherHourEntity;
import com.fentavex.net.forum.fragment.adapter.BannerAdapter;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.CyclePaiViewPager;
import com.fentavex.net.forum.wedgit.WeatherView.WeatherIconMapper;
import com.fentavex.net.forum.wedgit.WeatherView.Weather24HourView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：天气详情页
 */
public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.iv_add_city)
    ImageView iv_add_city;
    @BindView(R.id.sdv_weather_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.imv_weather_term)
    ImageView imvWeatherTerm;
    @BindView(R.id.tv_header_temperature)
    TextView tvHeaderTemperature;
    @BindView(R.id.tv_header_city)
    TextView tvHeaderCity;

    @BindView(R.id.tv_lunar)
    TextView tv_lunar;

    @BindView(R.id.view_header_line)
    View viewHeaderLine;
    @BindView(R.id.tv_header_weather)
    TextView tvHeaderWeather;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_wind_value)
    TextView tvWindValue;
    @BindView(R.id.tv_ray)
    TextView tvRay;
    @BindView(R.id.weather24HourView)
    Weather24HourView weather24HourView;
    @BindView(R.id.tv_ray_value)
    TextView tvRayValue;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_index_value)
    TextView tvIndexValue;
    @BindView(R.id.imv_weather_first)
    ImageView imvWeatherFirst;
    @BindView(R.id.tv_first_day)
    TextView tvFirstDay;
    @BindView(R.id.tv_first_day_weather)
    TextView tvFirstDayWeather;
    @BindView(R.id.view_first_day_line)
    View viewFirstDayLine;
    @BindView(R.id.tv_first_day_index)
    TextView tvFirstDayIndex;
    @BindView(R.id.tv_first_day_temperature)
    TextView tvFirstDayTemperature;
    @BindView(R.id.imv_weather_second)
    ImageView imvWeatherSecond;
    @BindView(R.id.tv_second_day)
    TextView tvSecondDay;
    @BindView(R.id.tv_second_day_weather)
    TextView tvSecondDayWeather;
    @BindView(R.id.view_second_day_line)
    View viewSecondDayLine;
    @BindView(R.id.tv_second_day_index)
    TextView tvSecondDayIndex;
    @BindView(R.id.tv_second_day_temperature)
    TextView tvSecondDayTemperature;
    @BindView(R.id.imv_weather_third)
    ImageView imvWeatherThird;
    @BindView(R.id.tv_third_day)
    TextView tvThirdDay;
    @BindView(R.id.tv_third_day_weather)
    TextView tvThirdDayWeather;
    @BindView(R.id.view_third_day_line)
    View viewThirdDayLine;
    @BindView(R.id.tv_third_day_index)
    TextView tvThirdDayIndex;
    @BindView(R.id.tv_third_day_temperature)
    TextView tvThirdDayTemperature;
    @BindView(R.id.tv_see_15_day)
    TextView tvSee15Day;
    @BindView(R.id.imv_advise_temperature)
    ImageView imvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature)
    TextView tvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature_detail)
    TextView tvAdviseTemperatureDetail;
    @BindView(R.id.imv_advise_ray)
    ImageView imvAdviseRay;
    @BindView(R.id.tv_advise_ray)
    TextView tvAdviseRay;
    @BindView(R.id.tv_advise_ray_detail)
    TextView tvAdviseRayDetail;
    @BindView(R.id.imv_advise_pm)
    ImageView imvAdvisePm;
    @BindView(R.id.tv_advise_pm)
    TextView tvAdvisePm;
    @BindView(R.id.tv_advise_pm_detail)
    TextView tvAdvisePmDetail;
    @BindView(R.id.imv_advise_clothes)
    ImageView imvAdviseClothes;
    @BindView(R.id.tv_advise_clothes)
    TextView tvAdviseClothes;
    @BindView(R.id.tv_advise_clothes_detail)
    TextView tvAdviseClothesDetail;
    @BindView(R.id.activity_weather_detail)
    FrameLayout activityWeatherDetail;

    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.tv_ad_divide)
    View tv_ad_divide;

    /**
     * Created once in initViews and reused for every load, including retries and reloads from
     * onNewIntent.
     */
    private ForumActionApi<WeatherDetailEntity> weatherRequest;//天气详情请求
    /**
     * Ads from the latest successful response. It is created in initAdView, then cleared
     * and refilled by renderAd, so it must exist before the first response arrives.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> adList;//请求到的广告

    /**
     * City sent with the request, carried in the WeatherChangedEvent and forwarded to the 15-day
     * page; it is replaced on each new intent.
     */
    private String cityName;
    /**
     * Read from the change_city extra, defaulting to false; when true, a successful load posts
     * WeatherChangedEvent and exitPage posts the refresh_action pair.
     */
    private boolean changeCity;

    /**
     * Left empty; the content view is set in initViews instead.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks up the bound views inside
        // this content; binding first would fail on the missing ids.
        setContentView(R.layout.activity_weather_detail);
        StatusBarUtil.setTransparent(this);
        setBarStatus(false);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Up to API 18 the toolbar keeps a zero top margin; from API 19 the margin equals the
        // status bar height, so with the transparent status bar set above, the toolbar starts
        // below the bar and not under it.
        if (Build.VERSION.SDK_INT <= 18) {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = AppUtil.getStatusBarHeight(this);
        }
        weatherRequest = new ForumActionApi<>();
        // getStringExtra returns null when the extra is absent; the check below replaces any value
        // that StringUtils.isEmpty flags with "".
        cityName = getIntent().getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);

        if (StringUtils.isEmpty(cityName)) cityName = "";
        // Must run before loadData so adList exists when the response is rendered.
        initAdView();

        loadData();
        // tv_see_15_day is not wired here; it gets its listener in renderForecast, so it opens the
        // 15-day page only after a successful load.
        iv_add_city.setOnClickListener(this);
        iv_back.setOnClickListener(this);


    }

    private void initAdView() {
        adList = new ArrayList<>();

        //广告位高度按屏幕宽度的比例计算
        rl_ad.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        // Same height as rl_ad: a screen width of 1080 gives 1080 / 3.3023 ≈ 327.04, which the
        // cast truncates to 327.
        cycleViewpager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
    }



    /**
     * Runs when an intent reaches this existing instance; it swaps in the new city and flag and
     * reloads, while adList and the views set up in initViews are reused.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because changeCity below is read through getIntent(), which
        // would otherwise still return the old intent and keep the old flag.
        setIntent(intent);
        cityName = intent.getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        if (StringUtils.isEmpty(cityName)) cityName = "";
        loadData();
    }

    /**
     * Each call issues a new request for the current cityName; it runs at startup, on a new intent
     * and from both retry listeners.
     */
    private void loadData() {
        weatherRequest.getCityWeatherDetail(cityName, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                WeatherDetailEntity response = (WeatherDetailEntity) data;
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                WeatherDetailActivity.this.mLoadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                WeatherDetailActivity.this.mLoadingView.showFailed(false, code);
                WeatherDetailActivity.this.mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }

            // Called from onSuccess with the cast result; it dismisses the loading view, then
            // treats ret 0 as success and any other ret as a failure shown with ret as the code.
            public void handleResponse(WeatherDetailEntity response) {
                super.onSuccess(response);
                WeatherDetailActivity.this.mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    if (changeCity) {
                        // The home's weather icon shows the city just chosen and opens its weather.
                        MyApplication.getBus().post(new WeatherChangedEvent(true, "res://mipmap/"
                                + WeatherIconMapper.getIconRes(response.getData().getWeather_code()), cityName));
                    }
                    // Only renderAd checks getData() for null and catches its own exceptions; the
                    // other four calls assume non-null data, day entries and advice list, and an
                    // exception from them is not caught here, so the sections after it stay
                    // unrendered.
                    renderAd(response.getData());
                    renderHeader(response.getData());
                    renderForecast(response.getData());
                    renderHourly(response.getData().getHourData());
                    renderAdvice(response.getData().getAdvices());
                } else {
                    WeatherDetailActivity.this.mLoadingView.showFailed(false, response.getRet());
                    WeatherDetailActivity.this.mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
            }
        });


    }

    /**
     * 填入广告数据
     */
    private void renderAd(WeatherDetailDataEntity dataEntity) {
        // Any exception while building the banner is printed and swallowed, so handleResponse
        // still goes on to render the header and the rest.
        try {
            if (dataEntity != null && dataEntity.getAd() != null) {
                // Clearing before addAll keeps adList equal to the latest response, so ads do not
                // pile up across reloads.
                adList.clear();
                adList.addAll(dataEntity.getAd());
                // Example: 0 ads hides the banner and its divider; 1 ad shows them with pager type
                // 0 and no indicator; 3 ads use pager type 1 with the indicator visible and linked
                // through setCyclePager.
                if (adList.size() == 0) {
                    rl_ad.setVisibility(View.GONE);
                    tv_ad_divide.setVisibility(View.GONE);
                } else {
                    rl_ad.setVisibility(View.VISIBLE);
                    tv_ad_divide.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every response and replaces the previous one on
                    // the pager.
                    BannerAdapter mAdapter = new BannerAdapter(mContext);
                    mAdapter.setData(adList);
                    cycleViewpager.setAdapter(mAdapter);
                    cycleViewpager.setItemCount(adList.size());
                    indicator_default.setViewPager(cycleViewpager);
                    if (adList.size() > 1) {//多张图时显示指示器
                        cycleViewpager.setPagerType(1);
                        indicator_default.setVisibility(View.VISIBLE);
                        indicator_default.setCyclePager(cycleViewpager);
                    } else {//单张图时隐藏指示器
                        cycleViewpager.setPagerType(0);
                        indicator_default.setVisibility(View.GONE);
                    }
                    cycleViewpager.start();

                }

            } else {
                rl_ad.setVisibility(View.GONE);
                tv_ad_divide.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies current conditions straight into the header views, so weatherData must be non-null;
     * the term image comes from getWeatherTermImg with the season.
     */
    private void renderHeader(WeatherDetailDataEntity weatherData) {
        tvHeaderTemperature.setText(weatherData.getTemperature());
        tvHeaderCity.setText(weatherData.getArea());
        tv_lunar.setText(weatherData.getLunar());
        tvHeaderWeather.setText(weatherData.getWeather());
        tvWind.setText(weatherData.getWind_direction());
        tvWindValue.setText(weatherData.getWind_power());
        tvRay.setText(weatherData.getUv());
        tvRayValue.setText(weatherData.getUv_power());
        tvIndex.setText(weatherData.getAir());
        tvIndexValue.setText(weatherData.getAir_quality());
        imvWeatherTerm.setImageResource(weatherData.getWeatherTermImg(weatherData.getSeason()));
        sdvHead.setImageURI(Uri.parse("res://" + "/" + weatherData.getWeatherHeadBgImg(weatherData.getWeather_code())));
    }

    /**
     * Fills the three day rows from getT1, getT2 and getT3 in the same pattern; each must be
     * non-null, and each icon comes from WeatherIconMapper by that day's weather code.
     */
    private void renderForecast(WeatherDetailDataEntity weatherData) {
        tvFirstDay.setText(weatherData.getT1().getDate());
        tvFirstDayWeather.setText(weatherData.getT1().getWeather());
        tvFirstDayTemperature.setText(weatherData.getT1().getTemperature());
        tvFirstDayIndex.setText(weatherData.getT1().getAir_quality());
        imvWeatherFirst.setImageResource(WeatherIconMapper.getIconRes(weatherData.getT1().getWeather_code()));

        tvSecondDay.setText(weatherData.getT2().getDate());
        tvSecondDayWeather.setText(weatherData.getT2().getWeather());
        tvSecondDayTemperature.setText(weatherData.getT2().getTemperature());
        tvSecondDayIndex.setText(weatherData.getT2().getAir_quality());
        imvWeatherSecond.setImageResource(WeatherIconMapper.getIconRes(weatherData.getT2().getWeather_code()));

        tvThirdDay.setText(weatherData.getT3().getDate());
        tvThirdDayWeather.setText(weatherData.getT3().getWeather());
        tvThirdDayTemperature.setText(weatherData.getT3().getTemperature());
        tvThirdDayIndex.setText(weatherData.getT3().getAir_quality());
        imvWeatherThird.setImageResource(WeatherIconMapper.getIconRes(weatherData.getT3().getWeather_code()));

        // Set on every successful render; a repeated call just replaces the listener with this
        // same activity.
        tvSee15Day.setOnClickListener(this);
    }

    /**
     * Passes the list through unchanged; any handling of a null or short list is left to
     * Weather24HourView.
     */
    private void renderHourly(List<WeatherHourEntity> hours) {
        weather24HourView.setData(hours);
    }

    /**
     * Reads fixed positions: 0 temperature, 1 ray, 2 PM, 3 clothes. The list needs at least four
     * entries; with three, get(3) throws IndexOutOfBoundsException after three rows are filled.
     * Entries past index 3 are ignored, and the advice image views are not touched.
     */
    private void renderAdvice(List<WeatherAdviseEntity> advices) {
        tvAdviseTemperature.setText(advices.get(0).getTitle());
        tvAdviseTemperatureDetail.setText(advices.get(0).getDetail());
        tvAdviseRay.setText(advices.get(1).getTitle());
        tvAdviseRayDetail.setText(advices.get(1).getDetail());
        tvAdvisePm.setText(advices.get(2).getTitle());
        tvAdvisePmDetail.setText(advices.get(2).getDetail());
        tvAdviseClothes.setText(advices.get(3).getTitle());
        tvAdviseClothesDetail.setText(advices.get(3).getDetail());
    }

    /**
     * Does not call super; exitPage posts the refresh event when needed and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Routes through onBackPressed, so it behaves exactly like the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitPage();
                break;
            // Opens city search with no extras; this page passes no city to it.
            case R.id.iv_add_city:
                startActivity(new Intent(WeatherDetailActivity.this, SearchCityActivity.class));
                break;
            case R.id.tv_see_15_day:
                // Forwards the current cityName, which is "" when the page was opened without a
                // usable name.
                Intent intent = new Intent(this, Weather15DayActivity.class);
                intent.putExtra("city_name", cityName);
                startActivity(intent);
                break;
        }
    }

    /**
     * The refresh_action pair carries a null second value and is posted before finish only when
     * changeCity is true.
     */
    private void exitPage() {
        if (changeCity) {
            MyApplication.getBus().post(new StringPair("refresh_action", null));
        }
        finish();
    }
}
