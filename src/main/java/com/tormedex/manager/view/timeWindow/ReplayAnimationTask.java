/*
 * Runnable posted after the slide ends; it plays the listener's stored animation on the window,
 * but only while the window is still visible.
 */
package com.tormedex.manager.view.timeWindow;

import android.view.View;

class ReplayAnimationTask implements Runnable {
    final SlideEndListener listener;

    ReplayAnimationTask(SlideEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.window.getVisibility() == View.VISIBLE) {
            listener.window.startAnimation(listener.animation);
        }
    }
}
