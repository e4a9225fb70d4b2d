/*
 * Shows a single weather card row with a tips text and an icon, and routes a tap according to the
 * entity's weather type. The entity is kept from construction and read on every bind; an empty
 * icon string falls back to a bundled image. A type of -1 opens city search flagged with
 * LOCATION_FAIL, -2 ignores the tap, and any other value opens the detail screen for the entity's
 * city.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.weather.SearchCityActivity;
import com.fentavex.net.forum.activity.weather.WeatherDetailActivity;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.StringUtils;

/**
 * 天气卡片
 */

public class InfoFlowWeatherAdapter extends InfoFlowItem {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor and returned from onCreateLayoutHelper.
     */
    private LayoutHelper layoutHelper;

    static class WeatherViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView textView;
        SimpleDraweeView iconView;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            textView = (TextView) itemView.findViewById(R.id.tv_weather);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    private InfoFlowWeatherEntity weather;

    public InfoFlowWeatherAdapter(Context context, InfoFlowWeatherEntity weather) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.weather = weather;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWeatherHolder(parent, viewType);
    }

    public WeatherViewHolder createWeatherHolder(ViewGroup parent, int viewType) {
        return new WeatherViewHolder(inflater.inflate(R.layout.item_weather, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int count) {
        bindWeatherHolder((WeatherViewHolder) holder, position, count);
    }

    public void bindWeatherHolder(WeatherViewHolder holder, int position, int count) {
        // Forced to VISIBLE on each bind, whatever the holder last showed.
        holder.container.setVisibility(View.VISIBLE);
        holder.textView.setText(weather.getTips());
        // Only a non-empty icon string, as judged by StringUtils.isEmpty, is loaded at 50 by 50;
        // otherwise ic_weather_02 is set.
        if (!StringUtils.isEmpty(weather.getIcon())) {
            ImageLoader.loadImage(holder.iconView, weather.getIcon() + "", 50,50);
        } else {
            holder.iconView.setImageResource(R.mipmap.ic_weather_02);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // weather_type is read when the tap happens, not at bind time, so a change to the
                // held entity after binding still affects where the tap goes.
                if (weather.getWeather_type() == -1) {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    // The LOCATION_FAIL extra carries -1 to SearchCityActivity.
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                } else if (weather.getWeather_type() == -2) {
                    // A type of -2 consumes the tap without navigating.
                    return;
                } else {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // Any other type opens WeatherDetailActivity with the city under the city_name
                    // key.
                    intent.putExtra("city_name", weather.getCity());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type 207 for this single card.
        return 207;
    }

    @Override
    public Object getEntity() {
        // The row's entity is the weather entity it holds.
        return getWeather();
    }

    public InfoFlowWeatherEntity getWeather() {
        return weather;
    }
}
