/*
 * Shows the search matches through ItemListAdapter, using the item_country row layout, with a list
 * that starts empty. setData and clearData both go through replaceItems; clearData passes null.
 * Each bound row gets a click listener that passes its country on. Taps do nothing until
 * setOnCountrySelectListener has been called.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries whose name matches the search; a tap hands the country to the listener.
 */
public class SearchCountryAdapter extends ItemListAdapter<CountryDetailEntity> {

    private OnSearchCountrySelectListener onCountrySelectListener;

    public SearchCountryAdapter(Context context) {
        super(context, new ArrayList<CountryDetailEntity>());
    }

    public void setOnCountrySelectListener(OnSearchCountrySelectListener onCountrySelectListener) {
        this.onCountrySelectListener = onCountrySelectListener;
    }

    public void setData(List<CountryDetailEntity> list) {
        replaceItems(list);
    }

    public void clearData() {
        replaceItems(null);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_country;
    }

    @Override
    protected void bindItem(View row, final CountryDetailEntity country, int position) {
        // Reuses CountryAdapter's binding, so both lists fill the row the same way.
        CountryAdapter.bindCountry(row, country);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCountrySelectListener != null) {
                    onCountrySelectListener.onCountrySelect(country);
                }
            }
        });
    }

    public interface OnSearchCountrySelectListener {
        void onCountrySelect(CountryDetailEntity searchEntity);
    }
}
