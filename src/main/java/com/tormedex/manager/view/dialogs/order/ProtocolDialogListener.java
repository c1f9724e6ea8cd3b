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
        host.imagePicker.openCamera();
    }

    @Override
    public void onSecondOption() {
        host.imagePicker.openAlbum();
    }

    @Override
    public void onThirdOption() {
        VideoEventLogger.onThirdOption(this);
    }
}
