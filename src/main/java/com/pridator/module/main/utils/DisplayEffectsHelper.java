/*
 * Builds and plays a five-second light effect on two image views found inside a given view. Both
 * views fade in and out, grow to double size, and slide from opposite sides across each other. One
 * lazily created shared instance holds the single AnimatorSet. init must run before display,
 * because display only starts the set that init built. Calling init again replaces the set with
 * one bound to the newly given views.
 */
package com.pridator.module.main.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.pridator.module.main.R;

public class DisplayEffectsHelper {
    private static volatile DisplayEffectsHelper instance = null;
    private AnimatorSet animatorSet;

    public static DisplayEffectsHelper getInstance() {
        if (instance == null) {
            synchronized (DisplayEffectsHelper.class) {
                if (instance == null) {
                    instance = new DisplayEffectsHelper();
                }
            }
        }
        return instance;
    }

    public void init(View view) {
        View wu1_v = view.findViewById(R.id.iv_wu1);
        View wu2_v = view.findViewById(R.id.iv_wu2);

        // Each animator runs through three keyframes over the shared duration. For alpha 0→1→0,
        // the view is fully opaque at the midpoint, 2.5 s in, and invisible at both ends.
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(wu1_v, "alpha", 0, 1, 0);
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(wu1_v, "translationX", -500, 100, 300);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(wu1_v, "scaleX", 1.0f, 1.5f, 2.0f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(wu1_v, "scaleY", 1.0f, 1.5f, 2.0f);

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(wu2_v, "alpha", 0, 1, 0);
        // This mirrors the first view's path in pixels: it starts 500 px right of its layout
        // position and ends 300 px left, while the first goes from -500 to 300.
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(wu2_v, "translationX", 500, -100, -300);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(wu2_v, "scaleX", 1.0f, 1.5f, 2.0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(wu2_v, "scaleY", 1.0f, 1.5f, 2.0f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha1, translationX1, scaleX1, scaleY1, alpha2, translationX2, scaleX2, scaleY2);
        animatorSet.setDuration(5000);
    }

    public void display() {
        // animatorSet is only assigned in init, so calling this first throws a
        // NullPointerException.
        animatorSet.start();
    }

    private float dp2px(float dpValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dpValue * metrics.density;
    }

}
