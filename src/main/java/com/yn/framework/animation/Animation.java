/*
 * Runs alpha fades on views with ObjectAnimator. The short form fades from opaque to transparent
 * with no delay and sets the view GONE when the fade ends. The long form takes any range, a start
 * delay and an optional listener.
 */
package com.yn.framework.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class Animation {

    /**
     * An empty subclass of AnimatorListenerAdapter, so callers override only the callback they
     * need.
     */
    public static class AnimationObjectListener extends AnimatorListenerAdapter {
    }

    /**
     * Fades the view out, then removes it from the layout.
     */
    public static void alpha(final View view, long duration) {
        alpha(view, 0, 1f, 0f, duration, new AnimationObjectListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void alpha(View view, long delay, float from, float to, long duration, AnimationObjectListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
