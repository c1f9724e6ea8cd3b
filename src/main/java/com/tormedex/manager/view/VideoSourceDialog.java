package com.tormedex.manager.view;

import android.app.Activity;

/**
 * Asks where a video comes from: chosen from the video library (first row) or shot now (second
 * row). The bottom menu of BottomMenuDialog, with its third row hidden.
 */
public class VideoSourceDialog extends BottomMenuDialog {

    public interface OnSourceSelectedListener {
        void onChooseFromLibrary();

        void onTakeVideo();
    }

    public VideoSourceDialog(Activity activity) {
        super(activity, "选择视频");
    }

    @Override
    public void build() {
        super.build();
        setThirdOptionVisible(false);
    }

    public void setListener(OnSourceSelectedListener listener) {
        setListener(new BottomMenuListener() {
            @Override
            public void onFirstOption() {
                listener.onChooseFromLibrary();
            }

            @Override
            public void onSecondOption() {
                listener.onTakeVideo();
            }

            @Override
            public void onThirdOption() {
            }
        });
    }
}
