package com.fentavex.net.forum.radar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * The people found by the radar, one dot each, scattered over the radar at places drawn at
 * random when the dots are set. A tap on a dot goes to the ripple listener with the dot's
 * position.
 */
public class RandomLinearlayout extends LinearLayout {
    private final Random random = new Random();
    private float[][] places = new float[0][];
    private OnRippleClickListener onRippleClickListener;

    public RandomLinearlayout(Context context) {
        this(context, null);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleClickListener(OnRippleClickListener listener) {
        onRippleClickListener = listener;
    }

    /** Shows count dots, each at a new random place. */
    public void setDotCount(int count) {
        removeAllViews();
        places = new float[count][];
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Within the middle 80% of each side, so no dot sits on the edge.
            places[i] = new float[]{0.1f + 0.8f * random.nextFloat(), 0.1f + 0.8f * random.nextFloat()};
            final int position = i;
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#FFFF961B"));
            dot.setBackground(shape);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRippleClickListener != null) {
                        onRippleClickListener.onRippleViewClicked(v, position);
                    }
                }
            });
            addView(dot, new LayoutParams(size, size));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            int x = (int) (places[i][0] * (r - l)) - dot.getMeasuredWidth() / 2;
            int y = (int) (places[i][1] * (b - t)) - dot.getMeasuredHeight() / 2;
            dot.layout(x, y, x + dot.getMeasuredWidth(), y + dot.getMeasuredHeight());
        }
    }

    public interface OnRippleClickListener {
        void onRippleViewClicked(View view, int position);
    }
}
