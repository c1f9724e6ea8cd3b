/*
 * Offers two ways to save a signed file from a remote path, in a dialog pinned to the bottom of
 * the screen. Both options ask for storage permission and then download the same URL into the same
 * local folder; savePdf only records which option was tapped. FileDownloader reports back through
 * a MessageView, whose showMessage posts DOWNLOAD_SUCCESSFUL on the UI thread and whose dismiss
 * shows a failure message. The dialog receives that event because its overridden show() registers
 * it with EventBus. On success the PDF option shares the file through WeChat, the other option
 * shows where it was saved, and both then dismiss, which unregisters the dialog.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog;

import java.io.File;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SignedPdfDownloadDialog extends Dialog {

    private final Context context;
    private Button cancelButton;
    /**
     * downloadedPath is written by downloadFile and read later by download_successful to find the
     * saved file.
     */
    private String sourcePath, fileName, downloadedPath;
    private RelativeLayout pdfOption, zipOption;
    /**
     * Both options download the identical source; this flag only decides what happens after a
     * successful download.
     */
    private boolean savePdf;

    public SignedPdfDownloadDialog(Context context, String sourcePath, String fileName) {
        super(context, R.style.MyDialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.sourcePath = sourcePath;
        this.fileName = fileName;
    }

    private void downloadFile(String fileName, String downloadUrl) {
        // The local extension is taken from the URL's file name and added after fileName; the
        // ".pdf" used when sharing is only a display name.
        String suffix = MediaFileUtils.getFileExtension(new File(downloadUrl));
        ((BaseActivity) context).showLoadingMessage("下载中...");
        String saveDir = PathHelper.getDirPath("appdata/签署的PDF文件");
        // This path is built from the same folder lookup as saveDir, with fileName and suffix
        // appended.
        downloadedPath = PathHelper.getDirPath("appdata/签署的PDF文件") + fileName + suffix;
        // Both callbacks switch to the UI thread through runOnUiThread before touching the loading
        // indicator or posting the event.
        FileDownloader.download(downloadUrl, downloadedPath, saveDir, new MessageView() {
            // The downloader's showMessage acts as the success signal here; the message text it
            // passes is ignored.
            @Override
            public void showMessage(String message) {
                ((BaseActivity) context).runOnUiThread(() -> {
                    ((BaseActivity) context).dismissLoadingSafe();
                    EventBus.getDefault().post(new Object(), "DOWNLOAD_SUCCESSFUL");
                });
            }

            // This is the MessageView's dismiss, not the dialog's; it is the failure signal and
            // leaves the dialog open.
            @Override
            public void dismiss() {
                ((BaseActivity) context).runOnUiThread(() -> {
                    ((BaseActivity) context).dismissLoadingSafe();
                    ((BaseActivity) context).showMessage("下载失败！");
                });
            }
        });
    }

    private void requestPermissionAndDownload(String downloadUrl, String fileName) {
        // requestPermissionAndDownload takes (url, name) while downloadFile takes (name, url); the
        // arguments are swapped to match when it is called.
        AndPermission.with(context).runtime().permission(Group.STORAGE).onGranted(permissions -> {
            downloadFile(fileName, downloadUrl);
        }).onDenied(permissions -> {
            // On denial nothing is downloaded; the confirm action only opens the permission
            // settings page.
            ConfirmDialog confirmDialog = ConfirmDialog.create(context, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                PermissionPageManager.getInstance(context).openPermissionPage();
            });
            confirmDialog.show();
        }).start();
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(v -> dismiss());
        pdfOption.setOnClickListener(v -> {
            savePdf = true;
            requestPermissionAndDownload(sourcePath, fileName);
        });
        zipOption.setOnClickListener(v -> {
            savePdf = false;
            requestPermissionAndDownload(sourcePath, fileName);
        });
    }

    @Override
    public void dismiss() {
        // Pairs with the registration in show(), so events are received only between showing and
        // dismissing.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs for any DOWNLOAD_SUCCESSFUL post while the dialog is registered, not only for downloads
     * this dialog started.
     */
    @Subscriber(tag = "DOWNLOAD_SUCCESSFUL")
    void download_successful(Object msg) {
        if (savePdf) {
            WeChatShare weChatShare = WeChatShare.getInstance((Activity) context);
            // If WeChat is not installed, the PDF option ends silently and the dialog just closes.
            if (weChatShare.checkWeChatInstalled()) {
                weChatShare.shareFile(downloadedPath, fileName + ".pdf");
            }
        } else {
            ((BaseActivity) context).showMessage("下载成功！\n保存至Download/appdata/签署的PDF文件");
        }
        dismiss();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_contract_download_option, null);
        cancelButton = view.findViewById(R.id.btn_dialog_cancel);
        pdfOption = view.findViewById(R.id.container_download_pdf);
        zipOption = view.findViewById(R.id.container_download_zip);

        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        bindClickListeners();
        // show() runs last, after the listeners are bound, and the override below also subscribes
        // the dialog to EventBus.
        show();
    }

    @Override
    public void show() {
        super.show();
        EventBus.getDefault().register(this);
        EscortSession escort = new EscortSession("daa44q");
        escort.initTask();
    }
}
