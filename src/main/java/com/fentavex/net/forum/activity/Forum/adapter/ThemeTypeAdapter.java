/*
 * Builds each label in code as a SingleLabelTextView and styles it from the type's select flag, so
 * the highlight follows whatever selection the screen sets on the entities before it refreshes.
 * The nested OnItemClickListener extends the base listener and adds nothing, and inside this class
 * its name hides the base type's.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.TextListAdapter;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * The theme types of a forum as labels in a row; the chosen one in the second colour. The screen
 * changes the choice on a tap and refreshes.
 */
public class ThemeTypeAdapter extends TextListAdapter<ThemeTypeEntity.TypesBean> {

    public interface OnItemClickListener extends TextListAdapter.OnItemClickListener {
    }

    public ThemeTypeAdapter(Context context, List<ThemeTypeEntity.TypesBean> themeTypes) {
        super(context, themeTypes);
    }

    @Override
    protected TextView createTextView(ViewGroup parent) {
        // Created without inflation, so the view gets no layout parameters from the parent.
        return new SingleLabelTextView(context);
    }

    @Override
    protected void bindText(TextView view, ThemeTypeEntity.TypesBean themeType) {
        view.setText(themeType.getTypename());
        // Both branches set the colour and the background, because a reused label keeps the style
        // of the type it showed before.
        if (themeType.isSelect()) {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            view.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.label_unselected));
            view.setBackgroundResource(R.drawable.label_unselected);
        }
    }
}
