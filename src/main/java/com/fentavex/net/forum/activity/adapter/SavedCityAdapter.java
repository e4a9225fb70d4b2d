/*
 * Shows a location row at position 0 and the saved cities after it, each city row with its own
 * delete button. Taps go to the listener, which is the context cast to CityItemListener, so the
 * context passed in must implement that interface. A city's saved-list index is its position minus
 * 1. setLocationCity and setSelected only store values, so the caller redraws with
 * notifyDataChanged afterwards.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.weather.CityInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city the user is in (once located), then the saved cities, each to open or delete. The
 * screen, a CityItemListener, gets the taps with the city's index in the saved list.
 */
public class SavedCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_CITY = 1;
    private Context context;
    private CityItemListener listener;
    private List<CityInfoEntity> cities = new ArrayList<>();
    private String locationCity;
    /**
     * 1 once the location is known; -1 while it is not.
     */
    private int selected = -1;

    public SavedCityAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException if the context does not implement CityItemListener.
        this.listener = (CityItemListener) context;
    }

    public void setCityList(List<CityInfoEntity> list) {
        // Keeps the caller's list itself rather than a copy, so removeItem changes that same list.
        cities = list;
        notifyDataSetChanged();
    }

    public void setLocationCity(String city) {
        locationCity = city;
    }

    /**
     * Only the value 1 shows the located city; any other value shows the failure text.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position is an index into the saved list, not an adapter position: index 0 is adapter
        // row 1.
        cities.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The location row is always present, so an empty list still has one row.
        return 1 + cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_LOCATION : TYPE_CITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOCATION ? R.layout.item_text_row : R.layout.item_text_delete;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the location row, whose layout root is itself the TextView.
        if (position == 0) {
            ((TextView) holder.itemView).setText(selected == 1 ? "当前定位：" + locationCity : "定位失败");
            return;
        }
        // Captured as final for the listeners; a city at adapter row 3 is reported as index 2.
        final int index = position - 1;
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(cities.get(index).getCity_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, index);
            }
        });
        holder.itemView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteBtnCilck(v, index);
            }
        });
    }

    public interface CityItemListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }
}
