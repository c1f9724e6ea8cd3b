package com.tormedex.manager.view.dialog;

import android.content.Context;

/**
 * The export sheet of ExportDialog for the caregiver settlement table: save the table or share it
 * to WeChat.
 */
public class ExportMenuDialog extends ExportDialog {

    public interface ExportListener {
        void saveSettlementTable();

        void shareToWechat();
    }

    public ExportMenuDialog(Context context, ExportListener listener) {
        super(context, new ExportDialog.ExportListener() {
            @Override
            public void onSave() {
                listener.saveSettlementTable();
            }

            @Override
            public void onShareWechat() {
                listener.shareToWechat();
            }
        });
    }

    public void setMenuTitle(String title) {
        setDialogTitle(title);
    }
}
