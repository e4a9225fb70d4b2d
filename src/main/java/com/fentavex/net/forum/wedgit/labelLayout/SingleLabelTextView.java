package com.fentavex.net.forum.wedgit.labelLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavex.net.forum.entity.my.TagsData;

/**
 * One label: a short single line of text on its own background.
 */
public class SingleLabelTextView extends TextView {

    public SingleLabelTextView(Context context) {
        this(context, null);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 4, padding, padding / 4);
    }

    /** Shows a tag: its name in its text colour on its background, where it has them. */
    public void setLabel(TagsData tag) {
        setText(tag.getName());
        setTextColor(tag.getTextColor() != 0 ? getResources().getColor(tag.getTextColor()) : Color.parseColor("#FF666666"));
        if (tag.getBackground() != 0) {
            setBackgroundResource(tag.getBackground());
        }
    }
}
