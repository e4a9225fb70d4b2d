/*
 * Loads a multi-day forecast for the city passed as "city_name" and draws it in Weather15DayView.
 * initViews binds the view and calls loadData. The request callback shows loading before the call,
 * then either renders the data or shows a failure view whose retry calls loadData again.
 */
package com.fentavex.net.forum.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.weather.Weather15DayEntity;
import com.fentavex.net.forum.request.ForumActionApi;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.WeatherView.Weather15DayView;
import com.squareup.okhttp.Request;

public class Weather15DayActivity extends BaseActivity {
    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;
    private ForumActionApi<Weather15DayEntity> weatherRequester;
    private String cityName;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // A missing or blank name becomes an empty string before the request is sent.
        cityName = getIntent().getStringExtra("city_name");
        if (StringUtils.isBlank(cityName)) {
            cityName = "";
        }
        loadData();
    }

    @Override
    protected void initLayout() {
    }

    private void loadData() {
        // The requester is created once and reused on every retry.
        if (weatherRequester == null) {
            weatherRequester = new ForumActionApi<>();
        }
        weatherRequester.getCityWeatherMore(cityName, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                renderData((Weather15DayEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mLoadingView.showLoading(false);

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A network error and a non-zero ret lead to the same failure view and retry.
                mLoadingView.showFailed(false, errorCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            public void renderData(Weather15DayEntity entity) {
                super.onSuccess(entity);
                mLoadingView.dismissLoadingView();
                // The loading view is dismissed on every success before ret is checked. A non-zero
                // ret then shows the failure view, with ret passed as the error code.
                if (entity.getRet() == 0) {
                    // Only the first 15 days are shown
                    if (entity.getData().size() > 15) {
                        weather15DayView.setData(entity.getData().subList(0, 15));
                    } else {
                        weather15DayView.setData(entity.getData());
                    }
                } else {
                    mLoadingView.showFailed(false, entity.getRet());
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Back simply finishes. backClick routes through it and takes a View so it matches a click
     * handler signature.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View v) {
        onBackPressed();
    }

}
