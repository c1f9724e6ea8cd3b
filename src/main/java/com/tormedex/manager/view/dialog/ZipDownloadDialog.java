/*
 * Offers a compressed package for sharing, in a full-width dialog pinned to the bottom of the
 * screen. The dialog itself downloads nothing: its one option passes sourcePath straight to
 * WeChat's file sharing under a ".zip" display name. initView must be called to build the views,
 * bind the clicks and show the dialog.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.WeChatShare;

import java.util.Objects;

/**
 * 压缩包下载
 */
public class ZipDownloadDialog extends Dialog {
    private final Context context;
    private ImageView closeIcon;
    private RelativeLayout downloadButton;

    /**
     * sourcePath holds the constructor's downloadUrl argument and is given unchanged to shareFile
     * as the file path.
     */
    private String sourcePath, zipName;

    public ZipDownloadDialog(Context context, String downloadUrl, String downloadName) {
        super(context, R.style.MyDialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.zipName = downloadName;
        this.sourcePath = downloadUrl;
    }

    private void bindClickListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before sharing is tried, so it is gone even when WeChat is
                // missing and nothing else happens.
                dismiss();
                WeChatShare weChatShare = WeChatShare.getInstance((Activity) context);
                if (weChatShare.checkWeChatInstalled()) {
                    // The shared file's display name is zipName with ".zip" appended; for example,
                    // "contracts" becomes "contracts.zip".
                    weChatShare.shareFile(sourcePath, zipName + ".zip");
                }
            }
        });
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_zip_download_option, null);
        closeIcon = view.findViewById(R.id.btn_dialog_close);
        downloadButton = view.findViewById(R.id.btn_download_zip);
        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        bindClickListeners();
        show();
    }
}
