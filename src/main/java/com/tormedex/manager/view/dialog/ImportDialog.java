/*
 * Bottom sheet offering to share or save a file from a URL. Either choice closes the sheet,
 * requests the storage permission group and, once it is granted, downloads the file into the
 * public Download directory on an AsyncTask. startDownload derives the suffix and target folder
 * and shows the activity's loading dialog. download() writes the response body to a fixed-name
 * file, and onPostExecute hides the loading dialog, reports the result and, for the share choice,
 * hands the file path to WeChatShare. saveOnly carries the choice from the tap through to
 * onPostExecute.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Objects;

//底部弹窗form 微信 or 保存
public class ImportDialog extends Dialog {
    /**
     * Resolved once when the class loads; the trailing separator lets the string serve directly as
     * a directory path.
     */
    protected static final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
    protected File downloadFolder;
    protected String fileUrl;
    protected String fileName;
    private Context context;
    private Button cancelButton;
    private TextView saveButton;
    private TextView shareButton;

    private String url;
    private String fileSuffix;
    private boolean saveOnly;

    public ImportDialog(Context context, String url) {
        super(context, R.style.dialog_bottom_full_screen);
        this.context = context;
        this.url = url;
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);

    }

    private void bindEvents() {
        // dismiss() runs before the download is set up, so the cancel it performs on downloadTask
        // only touches a task from an earlier run, not the one this tap starts.
        shareButton.setOnClickListener(view -> {
            dismiss();
            saveOnly = false;
            checkPermissionAndDownload();
        });

        saveButton.setOnClickListener(view -> {
            dismiss();
            saveOnly = true;
            checkPermissionAndDownload();
        });
        cancelButton.setOnClickListener(view -> dismiss());
    }

    /**
     * The suffix comes from the URL's file extension and is reused by the background task to name
     * the target file; context must be a BaseActivity for the loading dialog.
     */
    private void startDownload() {
        this.fileUrl = url;
        fileSuffix = MediaFileUtils.getFileExtension(new File(fileUrl));
        downloadFolder = new File(downloadDir);
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs();
        }

        ((BaseActivity) context).showLoadingDialog();
        download();
    }

    /**
     * On denial nothing is downloaded; the user is instead shown a ConfirmDialog whose action
     * opens the permission settings page through PermissionPageManager.
     */
    private void checkPermissionAndDownload() {
        AndPermission
                .with(context).runtime()
                .permission(Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startDownload();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ConfirmDialog.create(context, "温馨提示", "我需要读写文件权限，才能正常下载！", "开启存储卡读写权限", () -> {
                            PermissionPageManager.getInstance(context).openPermissionPage();
                        }).show();
                    }
                }).start();
    }


    /**
     * Sharing is skipped without any message when checkWeChatInstalled returns false; context must
     * be an Activity here.
     */
    private void shareFile(String filePath) {
        WeChatShare api = WeChatShare.getInstance((Activity) context);
        if (api.checkWeChatInstalled()) {
            api.shareFile(filePath, "护工信息样板");
        }
    }

    /**
     * Held so that dismiss() can cancel it; a cancelled AsyncTask delivers onCancelled instead of
     * onPostExecute, so neither the message nor the share follows.
     */
    AsyncTask<String, Integer, String> downloadTask;

    private void download() {
        downloadTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                String result = "";
                String url = params[0];
                fileName = url.substring(url.lastIndexOf("/") + 1);
                File targetDirFile = new File(downloadFolder.getPath());
                if (!targetDirFile.exists()) targetDirFile.mkdirs();
                // The target name is fixed apart from the suffix, so a download with the same
                // suffix replaces the same file.
                File targetFile = new File(targetDirFile, "护工信息样板" + fileSuffix);
                boolean isExists;
                long localFileLength;
                long contentLength;
                try {
                    isExists = targetFile.exists();
                    // An existing file is recreated, so every download starts from an empty file.
                    if (isExists) {
                        localFileLength = 0;
                        targetFile.delete();
                        targetFile.createNewFile();
                    } else {
                        targetFile.createNewFile();
                        localFileLength = 0;
                    }
                    // The URL is passed through HttpClient.toBackend before opening; only the
                    // connect phase gets a 10-second limit, and no read timeout is set here.
                    HttpURLConnection connection = (HttpURLConnection) new URL(com.tormedex.manager.network.HttpClient.toBackend(url)).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    contentLength = connection.getContentLength();

                    // The file is empty here, so only an empty body (length 0) returns at once.
                    if (contentLength == localFileLength) {
                        return targetFile.getPath();
                    }
                    // No Range header is sent, so the body starts at byte 0. localFileLength is 0,
                    // so nothing is skipped and writing starts at offset 0.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        InputStream in = new BufferedInputStream(connection.getInputStream());
                        long skip = localFileLength;
                        while (skip > 0) {
                            long skipped = in.skip(skip);
                            if (skipped == -1) {
                                throw new RuntimeException(targetFile + ": unexpected EOF");
                            }
                            skip -= skipped;
                        }
                        // Mode rwd writes each chunk's content synchronously to storage before
                        // write returns.
                        RandomAccessFile out = new RandomAccessFile(targetFile, "rwd");
                        out.seek(localFileLength);
                        byte[] buffer = new byte[8192];
                        long size = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            size += len;
                            long downloaded = size + localFileLength;
                            // The multiplication is done in long before dividing; with
                            // contentLength 20000, the first 8192-byte read publishes
                            // 8192*100/20000 = 40.
                            int progress = (int) (downloaded * 100 / contentLength);
                            publishProgress(progress);
                            // 已达到内容长度即结束
                            if (contentLength > 0 && downloaded >= contentLength) {
                                break;
                            }
                        }
                        return targetFile.getPath();
                    }
                } catch (Exception e) {
                }
                // Also reached for response codes other than 200 and 206.
                return result;
            }

            @Override
            protected void onPostExecute(String path) {
                // An empty path means failure; a non-empty path is the written file, including the
                // zero-length file returned when the body is empty.
                if (TextUtils.isEmpty(path)) {
                    ((BaseActivity) context).showMessage("下载失败");
                    ((BaseActivity) context).dismissLoadingSafe();
                    return;
                } else {
                    if (downloadFolder.exists()) {
                        downloadFolder.renameTo(downloadFolder);
                    }
                    ((BaseActivity) context).showMessage("下载成功，文件保存在/Download目录中");
                    ((BaseActivity) context).dismissLoadingSafe();
                    // Only the share choice continues to WeChat, after the success message and
                    // with the loading dialog already dismissed.
                    if (!saveOnly) {
                        shareFile(path);
                    }
                }
                super.onPostExecute(path);
            }


            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Progress is only logged; the loading dialog shown in startDownload is not
                // updated.
                Log.i("download", "onProgressUpdate: " + values[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        downloadTask.execute(fileUrl);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    public void showDialog() {
        // Share and save reuse the text_share and text_save rows of the shared action-sheet
        // layout, and listeners are bound only after show().
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_import_action_sheet, null);
        shareButton = (TextView) dialogView.findViewById(R.id.text_share);
        saveButton = (TextView) dialogView.findViewById(R.id.text_save);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(this.getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1;
        this.getWindow().setAttributes(layoutParams);
        this.show();
        bindEvents();
    }

}
