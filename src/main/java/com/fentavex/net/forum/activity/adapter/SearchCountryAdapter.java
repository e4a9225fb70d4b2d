package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries whose name matches the search; a tap hands the country to the listener.
 */
public class SearchCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CountryDetailEntity> countries = new ArrayList<>();
    private OnSearchCountrySelectListener onCountrySelectListener;

    public SearchCountryAdapter(Context context) {
        this.context = context;
    }

    public void setOnCountrySelectListener(OnSearchCountrySelectListener onCountrySelectListener) {
        this.onCountrySelectListener = onCountrySelectListener;
    }

    public void setData(List<CountryDetailEntity> list) {
        countries.clear();
        countries.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        countries.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CountryDetailEntity country = countries.get(position);
        CountryAdapter.bindCountry(holder.itemView, country);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCountrySelectListener != null) {
                    onCountrySelectListener.onCountrySelect(country);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public interface OnSearchCountrySelectListener {
        void onCountrySelect(CountryDetailEntity searchEntity);
    }
}
