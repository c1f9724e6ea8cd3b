/*
 * Bottom menu handler for a PhotoUploadDialog. The first option picks an image and the second
 * takes a photo, both through the host's imagePicker, while the third passes this listener to
 * VideoEventLogger.onVideo.
 */
package com.tormedex.manager.view.dialogs.order;

import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.VideoEventLogger;

class ProtocolDialogListener implements BottomMenuDialog.BottomMenuListener {
    final PhotoUploadDialog host;


    ProtocolDialogListener(PhotoUploadDialog host) {
        this.host = host;
    }

    @Override
    public void onFirstOption() {
        host.imagePicker.pickImage();
    }

    @Override
    public void onSecondOption() {
        host.imagePicker.takePhoto();
    }

    @Override
    public void onThirdOption() {
        VideoEventLogger.onVideo(this);
    }
}
