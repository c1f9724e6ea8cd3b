// Stand-in for RxTool (vondear), not served: RxAnimationTool, view animations.
package com.vondear.rxtool;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class RxAnimationTool {
    /** Grows the view from nothing to its full height, top down, over and over (a scanning sweep). */
    public static void ScaleUpDowm(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(1200);
        view.startAnimation(animation);
    }
}
