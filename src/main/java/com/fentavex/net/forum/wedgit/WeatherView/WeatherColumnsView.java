/*
 * Holds the forecast columns in one horizontal LinearLayout inside the scroll view, since a
 * HorizontalScrollView takes a single child; subclasses clear it and add a column per entry, each
 * a vertical stack of text, icon and text.
 */
package com.fentavex.net.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A forecast that scrolls sideways, one column per hour or day: lines of text above and below
 * the weather's icon.
 */
abstract class WeatherColumnsView extends HorizontalScrollView {
    private final LinearLayout columns;

    WeatherColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        columns = new LinearLayout(context);
        // The row is added here and never replaced, so clearColumns and addColumn always work on
        // this one view.
        addView(columns);
    }

    protected void clearColumns() {
        columns.removeAllViews();
    }

    protected void addColumn(String top, int weatherCode, String bottom) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        column.addView(line(top));
        ImageView icon = new ImageView(getContext());
        // Codes with no matching drawable fall back to weather_day_0 in WeatherIconMapper.
        icon.setImageResource(WeatherIconMapper.getIconRes(weatherCode));
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // The icon is fixed at 28 dp square, so every column's icon takes the same space whatever
        // the drawable's size.
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        column.addView(line(bottom));
        columns.addView(column);
    }

    private TextView line(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(Color.parseColor("#FF333333"));
        line.setGravity(Gravity.CENTER);
        return line;
    }
}
