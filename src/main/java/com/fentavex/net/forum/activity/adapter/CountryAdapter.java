/*
 * Lists countries or regions under their letter headings, with a search row at the top.
 * LetterListAdapter does the layout and indexing, and this class supplies how a row is read and
 * shown. A row with a non-blank letter is a heading, and a row with a blank letter is a country
 * entry. Taps on an entry or on the search row go to listeners set by the screen, and they are
 * dropped while no listener is set.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.login.AllCountryEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;

import java.util.List;

/**
 * The countries (or regions) with their phone prefixes under their letters, as the server sorts
 * them, led by a search row.
 */
public class CountryAdapter extends LetterListAdapter<AllCountryEntity> {

    private OnCountryClickListener onCountryClickListener;
    private OnSearchClickListener onSearchClickListener;

    public CountryAdapter(Context context) {
        super(context);
    }

    public void setData(List<AllCountryEntity> data) {
        // The rows are copied into the adapter's own list, so getData returns that copy and not
        // the list passed in, and a null list throws.
        setRows(data);
    }

    public List<AllCountryEntity> getData() {
        return rows;
    }

    public void setOnCountryClickListener(OnCountryClickListener onCountryClickListener) {
        this.onCountryClickListener = onCountryClickListener;
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * Shows a country's name and phone prefix in an item_country row.
     */
    static void bindCountry(View row, CountryDetailEntity country) {
        ((TextView) row.findViewById(R.id.tv_country_name)).setText(country.getCountry());
        ((TextView) row.findViewById(R.id.tv_country_code)).setText(country.getMobile_prefix());
    }

    @Override
    protected String getLetter(AllCountryEntity row) {
        // A heading row carries its letter here, while entries return a blank one, which is how
        // LetterListAdapter tells the two apart.
        return row.getLetter();
    }

    @Override
    protected int getEntryLayout() {
        return R.layout.item_country;
    }

    @Override
    protected void bindEntry(View view, AllCountryEntity row) {
        // Only entry rows reach bindEntry, so getCountryEntity is read from entries alone.
        final CountryDetailEntity country = row.getCountryEntity();
        bindCountry(view, country);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCountryClickListener != null) {
                    onCountryClickListener.onCountryClick(country);
                }
            }
        });
    }

    @Override
    protected String getFirstRowText() {
        // A non-null text adds the search row at position 0 and moves every heading's position
        // down by one.
        return "搜索";
    }

    @Override
    protected void onFirstRowClick() {
        // Runs from the first row's click listener, which LetterListAdapter.getView sets.
        if (onSearchClickListener != null) {
            onSearchClickListener.OnClick();
        }
    }

    public interface OnCountryClickListener {
        void onCountryClick(CountryDetailEntity countryDetailEntity);
    }

    public interface OnSearchClickListener {
        void OnClick();
    }
}
