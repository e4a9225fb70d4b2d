/*
 * A PopupWindow with a five-column grid of page labels. Each call to showPages builds a new
 * adapter for that page count. The window owns a single listener. Every dismiss, whether from a
 * pick or a touch outside, reaches it as onDismiss. A pick also reports the page number. The fade
 * animations are only handed out to the caller and are not applied to the popup itself.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A grid of a thread's pages that drops down below the toolbar, with the current page marked.
 * The listener hears when it shows, when it closes and which page was picked; the screen fades
 * a cover in and out with the animations given here.
 */
public class PageSelectPopup extends PopupWindow {
    private final Context context;
    private final GridView gridView;
    private OnPageSelectListener listener;

    public PageSelectPopup(Context context) {
        super(context);
        this.context = context;
        gridView = new GridView(context);
        // Five per row, e.g. 12 pages fill two full rows and a third with two cells.
        gridView.setNumColumns(5);
        gridView.setBackgroundColor(Color.WHITE);
        setContentView(gridView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside or back closes the popup and fires
        // the dismiss listener below.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the listener hears onDismiss before onPageSelected.
                dismiss();
                if (listener != null) {
                    // Grid positions are 0-based, so the third cell, position 2, is page 3.
                    listener.onPageSelected(position + 1);
                }
            }
        });
    }

    /** Lists pages 1 to totalPages, marks currentPage and drops down below anchor. */
    public void showPages(int totalPages, final int currentPage, Toolbar anchor) {
        // With 0 pages the grid is empty, and a negative count throws when the array is made.
        String[] pages = new String[totalPages];
        for (int i = 0; i < totalPages; i++) {
            pages[i] = "第" + (i + 1) + "页";
        }
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, pages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // Compares the 1-based page number with currentPage, which the adapter captured
                // when showPages was called.
                view.setTextColor(position + 1 == currentPage ? Color.parseColor("#FF2B88E0") : Color.parseColor("#FF333333"));
                return view;
            }
        });
        showAsDropDown(anchor);
        // Reported only after the popup is placed below the anchor.
        if (listener != null) {
            listener.onShow();
        }
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public Animation getShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }

    public Animation getHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

    public interface OnPageSelectListener {
        void onDismiss();

        void onShow();

        void onPageSelected(int page);
    }
}
