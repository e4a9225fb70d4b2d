/*
 * Builds one TextView per TabEntity, each with zero width and weight 1 so the row splits evenly,
 * and keeps the selected index in selected. select restyles every child by reading the tabs list
 * at the same index, so children and list must stay the same length and order, which setTabData
 * keeps by rebuilding all children. The listener is called only on a tap that changes the
 * selection, never by setTabData's own select(0).
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavex.net.forum.wedgit.tablayout.ForumTabListener;
import com.fentavex.net.forum.wedgit.tablayout.TabEntity;

import java.util.ArrayList;

/**
 * A row of equally wide tabs, each with its title and, when it has one, its icon above. The
 * first tab starts selected; a tap on another tab selects it and tells the listener which tab
 * lost the selection and which got it.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#FF2B88E0");
    private static final int NORMAL_COLOR = Color.parseColor("#FF666666");

    private ArrayList<TabEntity> tabs = new ArrayList<>();
    private int selected;
    private ForumTabListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabEntity> tabs) {
        this.tabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy so each click listener keeps its own tab index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before select overwrites it, so the listener can be told which tab lost
                    // the selection; a tap on the tab already selected restyles it and calls
                    // nothing.
                    int previous = selected;
                    select(position);
                    if (listener != null && previous != position) {
                        listener.onTabUnselected(previous);
                        listener.onTabSelected(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // With an empty list the loop in select runs zero times and selected just becomes 0.
        select(0);
    }

    public void setOnTabSelectListener(ForumTabListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            TabEntity entity = tabs.get(i);
            // An icon id of 0 sets no top drawable, so a tab without icons shows its title alone.
            int icon = i == selected ? entity.getSelectedIcon() : entity.getUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
