package com.fentavex.net.forum.base.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * The animations of a list row as it appears.
 */
public interface AnimatorProvider {

    Animator[] getAnimators(View view);
}
