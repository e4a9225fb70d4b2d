/*
 * Draws a switch whose knob position is a float from 0 to 1, kept apart from the boolean state, so
 * the state changes at once while the knob catches up through an animator. Every setter goes
 * through setState, which cancels any running slide and then jumps or slides the knob; onDraw
 * reads both values on each frame.
 */
package com.fentavex.net.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on, with a white knob. A tap flips it and tells
 * the listener the new state; the state methods set it without telling anyone, and slide the knob
 * unless asked not to.
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = Color.parseColor("#FF4CD964");
    private static final int OFF_COLOR = Color.parseColor("#FFDDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    /** Where the knob is, from 0 (off) to 1 (on). */
    private float knob;
    private ValueAnimator animator;
    private OnToggleChangedListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips with a slide first, so the listener is given the new value of on.
                setToggle(!on);
                if (listener != null) {
                    listener.onToggleChanged(on);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void toggleOn() {
        setToggleOn(true);
    }

    public void toggleOff() {
        setToggleOff(true);
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggle(boolean on) {
        setState(on, true);
    }

    public void setToggleOn(boolean animate) {
        setState(true, animate);
    }

    public void setToggleOff(boolean animate) {
        setState(false, animate);
    }

    private void setState(boolean on, boolean animate) {
        this.on = on;
        // A slide still running would keep writing knob after this call; cancelling it lets the
        // new target win.
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        if (!animate) {
            knob = target;
            invalidate();
            return;
        }
        // Starts from knob as it stands, so a reversal mid-slide turns back smoothly instead of
        // jumping to the far end.
        animator = ValueAnimator.ofFloat(knob, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knob = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp; resolveSize keeps that unless the parent fixes the size or allows
        // less.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        // The track colour follows on, not knob, so it changes at the start of a slide rather than
        // at its end.
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre runs from radius to width minus radius: for a 100 by 60 pixel view, 30
        // at knob 0 and 70 at knob 1.
        float cx = radius + knob * (getWidth() - height);
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }
}
