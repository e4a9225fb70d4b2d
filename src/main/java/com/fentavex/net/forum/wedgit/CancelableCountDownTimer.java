/*
 * Counts down on the main looper by posting one tick Runnable that reschedules itself until the
 * stop time passes. start and cancel share the cancelled flag and the handler queue.
 */
package com.fentavex.net.forum.wedgit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread, like android.os.CountDownTimer, whose cancel also stops a tick
 * already due.
 */
public abstract class CancelableCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled;

    /**
     * The flag check stops a tick that onTick re-posts after cancel is called from within onTick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // Waits a full interval or only the time that is left: with 2500 ms left and a
                // 1000 ms interval it waits 1000; with 400 left it waits 400, so onFinish lands on
                // time.
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };

    public CancelableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CancelableCountDownTimer start() {
        cancelled = false;
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        // Clears any pending tick, so restarting never runs two chains of ticks at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
