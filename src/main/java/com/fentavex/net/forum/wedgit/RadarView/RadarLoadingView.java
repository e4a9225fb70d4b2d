/*
 * Draws three concentric rings and, while a ValueAnimator runs, a line from the centre whose angle
 * goes from 0 to 360 degrees. The animator's update listener stores the angle and redraws. onDraw
 * asks whether the animator has started to decide whether to draw the line. startScan and stopScan
 * act only on a change of state, so the listener hears one start for each stop.
 */
package com.fentavex.net.forum.wedgit.RadarView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The radar screen: rings around the centre and, while scanning, a beam that turns once every
 * two seconds. The listener hears when scanning starts and stops.
 */
public class RadarLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to repeat forever at a constant rate, so it runs until stopScan or detachment.
     */
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0f, 360f);
    private float angle;
    private OnLoadingStateChangedListener listener;

    public RadarLoadingView(Context context) {
        this(context, null);
    }

    public RadarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        sweep.setDuration(2000);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        // Calling startScan while already scanning does nothing and sends no second notice.
        if (!sweep.isStarted()) {
            sweep.start();
            if (listener != null) {
                listener.onLoadingStart();
            }
        }
    }

    public void stopScan() {
        if (sweep.isStarted()) {
            // After cancel, isStarted is false, so the redraw that follows clears the beam line.
            sweep.cancel();
            invalidate();
            if (listener != null) {
                listener.onLoadingStop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator from redrawing a view that is no longer shown. No stop
        // callback is sent here.
        sweep.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The rings reach the nearer edge: in a 300 by 200 view the radius is 100, giving rings of
        // about 33, 67 and 100 px.
        float radius = Math.min(cx, cy);
        paint.setColor(Color.parseColor("#6615BFFF"));
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, paint);
        }
        if (sweep.isStarted()) {
            paint.setColor(Color.parseColor("#FF15BFFF"));
            // Angles grow clockwise on screen because the canvas y axis points down, so 90 degrees
            // points straight down.
            double rad = Math.toRadians(angle);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), paint);
        }
    }

    public interface OnLoadingStateChangedListener {
        void onLoadingStart();

        void onLoadingStop();
    }
}
