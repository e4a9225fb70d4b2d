package com.fentavex.net.forum.radar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * The people found by the radar, one dot each with its label, scattered over the radar at places
 * drawn at random when the dots are set. A tap on a dot goes to the ripple listener with the dot's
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

    /** Shows a dot for each label, the label under it, each at a new random place. */
    public void setDots(List<String> labels) {
        removeAllViews();
        places = new float[labels.size()][];
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.size(); i++) {
            // Within the middle 80% of each side, so no dot sits on the edge.
            places[i] = new float[]{0.1f + 0.8f * random.nextFloat(), 0.1f + 0.8f * random.nextFloat()};
            final int position = i;
            TextView dot = new TextView(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#FFFF961B"));
            shape.setSize(size, size);
            dot.setCompoundDrawablesWithIntrinsicBounds(null, shape, null, null);
            dot.setGravity(Gravity.CENTER);
            dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            dot.setText(labels.get(i));
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRippleClickListener != null) {
                        onRippleClickListener.onRippleViewClicked(v, position);
                    }
                }
            });
            addView(dot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Each dot stands on its own, so each is measured against the whole view, not what a row leaves. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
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
