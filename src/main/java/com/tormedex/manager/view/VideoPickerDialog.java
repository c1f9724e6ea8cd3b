package com.tormedex.manager.view;

import android.content.Context;

/**
 * Asks where a video comes from: picked from the files (first row) or recorded now (second row).
 * The bottom menu of BottomMenuDialog, with its third row hidden.
 */
public class VideoPickerDialog extends BottomMenuDialog {

    public interface OnPickListener {
        void onPickFile();

        void onRecordVideo();
    }

    public VideoPickerDialog(Context context) {
        super(context, "选择视频");
    }

    public void initView() {
        build();
        setThirdOptionVisible(false);
    }

    public void setOnPickListener(OnPickListener listener) {
        setListener(new BottomMenuListener() {
            @Override
            public void onFirstOption() {
                listener.onPickFile();
            }

            @Override
            public void onSecondOption() {
                listener.onRecordVideo();
            }

            @Override
            public void onThirdOption() {
            }
        });
    }
}
