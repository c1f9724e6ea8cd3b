/*
 * Handles the end of the slide step in the closing sequence: it pulls the close text up with a
 * negative top margin, shows it, and 500 ms later posts a ReplayAnimationTask on the window's
 * main-looper handler, which plays the stored animation, the window's fade-out, on the window.
 */
package com.tormedex.manager.view.timeWindow;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tormedex.manager.R;

class SlideEndListener implements Animation.AnimationListener{

    final OrderCheckWindow window;
    final Animation animation;

    SlideEndListener(OrderCheckWindow window, Animation animation) {
        this.window = window;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) window.closeText.getLayoutParams();
        lp.topMargin = -window.context.getResources().getDimensionPixelOffset(R.dimen.qb_px_14);
        window.closeText.setVisibility(View.VISIBLE);
        window.handler.postDelayed(new ReplayAnimationTask(this), 500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
