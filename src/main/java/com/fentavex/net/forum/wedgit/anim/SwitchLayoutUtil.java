/*
 * Fades the alpha of an activity's content view and can close the activity when the fade ends; the
 * last animator started is kept so release can cancel it.
 */
package com.fentavex.net.forum.wedgit.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Screens fade in as they open and out as they close.
 */
public class SwitchLayoutUtil {

    private static final long DURATION = 300;

    private static ObjectAnimator running;

    private static void fade(final Activity activity, float from, float to, final boolean finish, Animator.AnimatorListener listener) {
        View content = activity.findViewById(android.R.id.content);
        running = ObjectAnimator.ofFloat(content, "alpha", from, to).setDuration(DURATION);
        if (listener != null) {
            running.addListener(listener);
        }
        if (finish) {
            // Added after the caller's listener, so the caller's end callback runs before the
            // screen finishes.
            running.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.finish();
                }
            });
        }
        running.start();
    }

    /**
     * finish: the screen closes once the animation ends.
     */
    public static void startEnterAnim(Activity activity, boolean finish, Animator.AnimatorListener listener) {
        fade(activity, 0f, 1f, finish, listener);
    }

    /**
     * Fades from opaque to clear; pass true for finish to close the screen afterwards.
     */
    public static void startExitAnim(Activity activity, boolean finish, Animator.AnimatorListener listener) {
        fade(activity, 1f, 0f, finish, listener);
    }

    public static void release() {
        if (running != null) {
            // Cancelling also runs end listeners, so a fade set to finish still closes its screen.
            running.cancel();
            running = null;
        }
    }
}
