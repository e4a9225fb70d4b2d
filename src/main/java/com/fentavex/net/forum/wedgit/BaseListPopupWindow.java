/*
 * Provides a full-width, white drop-down list below an anchor view. setItems replaces the adapter
 * each time, and the adapter colours the row at the stored selected index. A tap passes its
 * position to the subclass's onItemPicked, which decides whether the window closes.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A list that drops down below a view, as wide as the screen, with the chosen entry in the main
 * colour. A tap on an entry goes to onItemPicked.
 */
public abstract class BaseListPopupWindow extends PopupWindow {
    private final ListView listView;
    /**
     * Index of the marked row; -1 marks no row.
     */
    private int selected = -1;

    public BaseListPopupWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with setFocusable and setOutsideTouchable, lets a tap
        // outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
    }

    /** Lists the names, marking the one at selected; -1 marks none. */
    protected void setItems(List<String> names, int selected) {
        this.selected = selected;
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Reads the field on every bind; for example, with selected 2, row 2 gets the
                // highlight colour and every other row the dark grey.
                view.setTextColor(Color.parseColor(position == BaseListPopupWindow.this.selected ? "#FF2B88E0" : "#FF333333"));
                return view;
            }
        });
    }

    /**
     * Tapping a row does not dismiss the window; the subclass calls close or dismissWindow when it
     * wants to.
     */
    protected abstract void onItemPicked(int position);

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void showAt(View anchor) {
        // Same as showBelow, which drops the list under the anchor.
        showBelow(anchor);
    }

    public void close() {
        dismiss();
    }

    public void dismissWindow() {
        dismiss();
    }
}
