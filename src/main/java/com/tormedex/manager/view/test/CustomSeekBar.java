/*
 * Seek bar whose progress always settles on one of a fixed set of step values. Registering a
 * listener stores it and installs an internal wrapper as the real listener; the wrapper snaps each
 * reported progress, writes it back with setProgress and passes the snapped value on to the stored
 * listener.
 */
package com.tormedex.manager.view.test;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends AppCompatSeekBar {
    private int[] steps = {0, 500, 1000, 1500, 2000, 2500};
    private OnSeekBarChangeListener userListener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Linear scan for the nearest step; the strict comparison keeps the earlier step on a tie, so
     * 750 snaps to 500, not 1000.
     */
    private int snapToStep(int progress) {
        int closest = steps[0];
        int min = Math.abs(progress - closest);
        for (int step : steps) {
            int diff = Math.abs(progress - step);
            if (diff < min) {
                min = diff;
                closest = step;
            }
        }
        return closest;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.userListener = l;
        super.setOnSeekBarChangeListener(new SnapChangeListener());
    }

    private class SnapChangeListener implements OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int snapped = snapToStep(progress);
            // Snapping a value that is already a step returns it unchanged, so any callback this
            // setProgress triggers settles on the same step.
            setProgress(snapped);
            if (userListener != null) {
                userListener.onProgressChanged(seekBar, snapped, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (userListener != null) {
                userListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (userListener != null) {
                userListener.onStopTrackingTouch(seekBar);
            }
        }
    }
}
