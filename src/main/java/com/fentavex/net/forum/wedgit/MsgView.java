package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round badge with a count, "99+" above 99. Its background colour fills the round shape, with
 * room around the number; it is at least as wide as it is high, so one digit sits in a circle.
 */
public class MsgView extends TextView {
    private final GradientDrawable shape = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        shape.setCornerRadius(100 * density);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(Math.max(getMeasuredWidth(), getMeasuredHeight()), getMeasuredHeight());
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
    }

    public void setMsgCount(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
