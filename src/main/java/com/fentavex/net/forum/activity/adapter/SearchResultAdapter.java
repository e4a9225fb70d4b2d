/*
 * Shows city search results as text rows, or a single status row when status is non-zero.
 * setStatus and setData each redraw the whole list, and clearResults empties the results and
 * returns to status 0. A tap on a city runs openCity. openCity stores the city if it is new, opens
 * its weather, records it as the current city, posts a refresh event and closes the screen.
 */
package com.fentavex.net.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.weather.WeatherDetailActivity;
import com.fentavex.net.forum.entity.weather.CityInfoEntity;
import com.fentavex.net.forum.entity.weather.WeatherCityEntity;
import com.fentavex.net.forum.model.StringPair;
import com.fentavex.net.forum.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities found by a search, or one row saying the search runs (status 1) or found nothing
 * (status 2). A tap saves the city among the user's cities and shows its weather.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WeatherCityEntity.DataEntity> cities = new ArrayList<>();
    /**
     * 0 shows the results; 1 shows the searching row, and any other value shows the not-found row.
     */
    private int status;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setData(List<WeatherCityEntity.DataEntity> list) {
        cities.clear();
        // list must be non-null, since addAll is called on it.
        cities.addAll(list);
        notifyDataSetChanged();
    }

    public void clearResults() {
        cities.clear();
        // setStatus also redraws, so the cleared list shows at once.
        setStatus(0);
    }

    @Override
    public int getItemCount() {
        // With status 0 and no cities, the list has no rows at all.
        return status == 0 ? cities.size() : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        if (status != 0) {
            textView.setText(status == 1 ? "搜索中..." : "未找到该城市");
            // The status row may be a recycled city row, so any listener left on it is removed
            // here.
            textView.setOnClickListener(null);
            return;
        }
        final WeatherCityEntity.DataEntity city = cities.get(position);
        textView.setText(city.getCity_name());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCity(city);
            }
        });
    }

    private void openCity(WeatherCityEntity.DataEntity city) {
        // A row is saved only when none with this city_id exists, so tapping the same city twice
        // stores it once.
        if (new Select().from(CityInfoEntity.class).where("city_id = ?", city.getCity_id()).executeSingle() == null) {
            CityInfoEntity saved = new CityInfoEntity();
            saved.setCity_id(city.getCity_id());
            saved.setCity_name(city.getCity_name());
            saved.save();
        }
        // context must be an Activity, because it is cast for finish() at the end of this method.
        Intent intent = new Intent(context, WeatherDetailActivity.class);
        intent.putExtra("city_name", city.getCity_name());
        intent.putExtra("change_city", true);
        context.startActivity(intent);
        PreferenceUtil.getInstance().setCurrentCity(city.getCity_name());
        MyApplication.getBus().post(new StringPair("refresh_data", city.getCity_name()));
        ((Activity) context).finish();
    }
}
