package com.fentavex.net.forum.video.edit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The crop bar laid over a video's strip of frames. The strip shows ten grids between margins of
 * 30dp; a video up to 20 seconds spreads over them, a longer one takes two seconds a grid and
 * scrolls. Two handles pick the part to keep, at least one grid long, and a line runs between
 * them while the part plays. Lengths are in milliseconds unless named otherwise.
 */
public class TwoSideSeekBar extends View {
    private static final int GRID_COUNT = 10;
    /** In seconds: the longest part that can be kept, and the longest video that fits unscrolled. */
    private static final int DEFAULT_TOTAL_DURATION = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float margin;
    private final float handleWidth;
    private float left, right;
    private float progress = -1;
    private int totalDuration = DEFAULT_TOTAL_DURATION;
    private boolean draggingLeft;
    private ValueAnimator progressAnimator;
    private OnVideoStateChangeListener listener;

    public TwoSideSeekBar(Context context) {
        this(context, null);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        margin = 30 * density;
        handleWidth = 8 * density;
    }

    public int getmDefaultTotalDuration() {
        return DEFAULT_TOTAL_DURATION;
    }

    /** @param totalDuration the video's length in seconds */
    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getDurationPerGrid() {
        return Math.min(totalDuration, DEFAULT_TOTAL_DURATION) * 1000 / GRID_COUNT;
    }

    public int getSingleWidth() {
        return (int) ((getResources().getDisplayMetrics().widthPixels - 2 * margin) / GRID_COUNT);
    }

    public int getSingleHeight() {
        return (int) (50 * getResources().getDisplayMetrics().density);
    }

    /** The length of the part between the handles. */
    public long getCropTime() {
        return (long) ((right - left) / getSingleWidth() * getDurationPerGrid());
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        left = margin;
        right = w - margin;
    }

    /** Runs the line from the left handle to the right one, over and over, as the part plays. */
    public void resetProgress() {
        stopProgress();
        progressAnimator = ValueAnimator.ofFloat(left, right).setDuration(Math.max(getCropTime(), 1));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public void stopProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progress = -1;
        invalidate();
    }

    public void release() {
        stopProgress();
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(x - left) < Math.abs(x - right);
                stopProgress();
                if (listener != null) {
                    listener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    left = Math.max(margin, Math.min(x, right - getSingleWidth()));
                } else {
                    right = Math.min(getWidth() - margin, Math.max(x, left + getSingleWidth()));
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(left, right);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetProgress();
                if (listener != null) {
                    listener.onDragEnd();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, height, paint);
        canvas.drawRect(right, 0, getWidth(), height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - handleWidth, 0, left, height, paint);
        canvas.drawRect(right, 0, right + handleWidth, height, paint);
        canvas.drawRect(left, 0, right, handleWidth / 4, paint);
        canvas.drawRect(left, height - handleWidth / 4, right, height, paint);
        if (progress >= 0) {
            canvas.drawRect(progress, 0, progress + handleWidth / 4, height, paint);
        }
    }

    public interface OnVideoStateChangeListener {
        /** The handles moved; l and r are their positions in pixels. */
        void onRangeChanged(float l, float r);

        void onDragStart();

        void onDragEnd();
    }
}
