/*
 * Static helpers that slide a view vertically by its own height while fading it, plus one that
 * rotates a view between two angles. Every animation runs for 200 ms.
 */
package com.beldabex.android.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {
    /**
     * Sets the hidden, lowered, transparent state that showIn animates from. If the view has not
     * been laid out yet, its height is 0, so it is not offset.
     */
    public static void init(View view) {
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

    /**
     * Rotates to 135° when rotate is true and back to 0° when it is false. The argument is
     * returned so callers can store the new toggle state in one line.
     */
    public static boolean rotateFab(final View v, boolean rotate) {
        v.animate().setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        }).rotation(rotate ? 135f : 0f);
        return rotate;
    }

    /**
     * The start state is reset each time, so the view always rises from one height below, even if
     * it is already showing.
     */
    public static void showIn(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        v.animate()
                .setDuration(200)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(1f)
                .start();
    }

    /**
     * The view is made visible at its resting place first so the slide-down can be seen. It only
     * becomes GONE when the animation ends.
     */
    public static void showOut(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate()
                .setDuration(200)
                .translationY(v.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0f)
                .start();
    }
}
