package com.tormedex.manager.view;

import android.app.Activity;

/**
 * Asks where a video comes from: picked from the album (first row) or shot with the camera (second
 * row). The bottom menu of BottomMenuDialog, with its third row hidden.
 */
public class PickerDialog extends BottomMenuDialog {

    public interface PickerListener {
        void onCameraSelected();

        void onAlbumSelected();
    }

    public PickerDialog(Activity activity) {
        super(activity, "选择视频");
    }

    public void showDialog() {
        build();
        setThirdOptionVisible(false);
    }

    public void setListener(PickerListener listener) {
        setListener(new BottomMenuListener() {
            @Override
            public void onFirstOption() {
                listener.onAlbumSelected();
            }

            @Override
            public void onSecondOption() {
                listener.onCameraSelected();
            }

            @Override
            public void onThirdOption() {
            }
        });
    }
}
