package com.tormedex.manager.view;

import android.app.Activity;

/**
 * Asks where a video comes from: shot with the camera (first row) or picked from the album (second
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
                listener.onCameraSelected();
            }

            @Override
            public void onSecondOption() {
                listener.onAlbumSelected();
            }

            @Override
            public void onThirdOption() {
            }
        });
    }
}
