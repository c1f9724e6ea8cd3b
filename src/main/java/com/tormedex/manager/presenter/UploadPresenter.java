/*
 * Registers on the default EventBus when constructed and reacts to tagged events to pick, compress
 * and upload media for InputView screens. The context must be an Activity for the picker and a
 * BaseActivity for error messages. mediaType and mediaPath are shared state: the event handlers
 * fill them, and uploadFile reads them when credentials arrive. The one progress dialog field is
 * reused across compression and upload.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.InputView;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.utils.AliAuthLoader;
import com.tormedex.manager.utils.MediaUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.VideoCompressor;
import com.tormedex.manager.view.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Upload flow driven by EventBus. An upload or compressed-video event stores the path and type,
 * then asks AliAuthLoader for credentials. The ALI_AUTH event builds an uploader and queues the
 * file. The resulting URL goes to the single listener picked in pickMedia.
 */
public class UploadPresenter implements DataCallback, OssUploadQueue.UploadCallback {
    /**
     * Must be an Activity, since storagePermissions casts it, and a BaseActivity, since onFailure
     * casts it.
     */
    private Context context;
    private List<InputView> callbacks = new ArrayList<>();
    /**
     * Receives uploaded URLs; only pickMedia sets it, so onSuccess depends on pickMedia having run
     * first.
     */
    private InputView listener;
    /**
     * Empty until an upload event arrives; with any value other than VIDEO or IMAGE, uploadFile
     * uses an empty bucket name.
     */
    private String mediaType = "";
    private String mediaPath = "";
    private ProgressDialog progressDialog;
    private OssUploadQueue uploader;

    public UploadPresenter(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
    }

    @Override
    public void attach(Object view) {
        addCallback((InputView) view);
    }

    @Override
    public void detach(Object view) {
        removeCallback((InputView) view);
    }

    /**
     * Each call replaces the dialog, first dismissing a visible one so that only one is tracked.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.initView();
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {
        // The double progress is truncated to an int; 42.9, for example, is shown as 42.
        progressDialog.updateProgress((int) progress, "上传媒体文件!");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        MediaUtils.handlePickerResult(requestCode, resultCode, data, activity);
    }

    public void addCallback(InputView listener) {
        if (listener != null && !callbacks.contains(listener))
            callbacks.add(listener);
    }

    public void pickMedia() {
        for (Iterator<InputView> it = callbacks.iterator(); it.hasNext(); ) {
            // The loop keeps only the last element, so with callbacks [A, B] the listener becomes
            // B.
            listener = it.next();
        }
        // The picker itself is opened by the STORAGE_PERMISSIONS handler below.
        PermissionUtils.requestStoragePermission(context);
    }

    public void removeCallback(InputView listener) {
        // A single detach unregisters the whole presenter from EventBus and stops any running
        // uploader.
        EventBus.getDefault().unregister(this);
        if (listener != null) {
            callbacks = null;
        }
        if (uploader != null) {
            uploader.stop();
        }
    }

    private void uploadFile() {
        showProgress();
        String bucket = "";
        // For example, a mediaType of IMAGE uploads to the tormedex-image bucket.
        if (mediaType.equals("VIDEO")) {
            bucket = "tormedex-vedio";
        } else if (mediaType.equals("IMAGE")) {
            bucket = "tormedex-image";
        }
        uploader.enqueue(new OssUploadQueue.UploadTask(new File(mediaPath), bucket));
    }

    @Subscriber(tag = "ALI_AUTH")
    void aliAuth(AliAuth auth) {
        // A null auth is ignored, and no uploader is created.
        if (auth != null) {
            // A new queue is built for every credential event, replacing the previous one.
            uploader = new OssUploadQueue(context, auth, UploadPresenter.this);
            uploadFile();
        }
    }

    @Subscriber(tag = "UPLOAD_VIDEO")
    void uploadVideo(String mediaPath) {
        // Credentials are requested first, and the type and path are set afterwards; uploadFile
        // reads them only when ALI_AUTH is handled.
        AliAuthLoader.load(context);
        mediaType = "VIDEO";
        this.mediaPath = mediaPath;
    }

    @Subscriber(tag = "UPLOAD_IMAGES")
    void uploadImages(String mediaPath) {
        AliAuthLoader.load(context);
        mediaType = "IMAGE";
        this.mediaPath = mediaPath;
    }

    @Subscriber(tag = "STORAGE_PERMISSIONS")
    void storagePermissions(Object auth) {
        MediaUtils.openMediaPicker((Activity) context);
    }

    @Subscriber(tag = "COMPRESSED_VIDEO")
    void compressedVideo(String mPath) {
        // Compression starts before the progress dialog and listener are set up; onCompressed then
        // requests credentials and stores the compressed path.
        VideoCompressor videoCompressor = new VideoCompressor();
        videoCompressor.compressVideo(mPath, context);
        showProgress();
        videoCompressor.setListener(new VideoCompressor.CompressListener() {
            @Override
            public void onProgress(int progress) {
                progressDialog.updateProgress(progress, "等待压缩视频!");
            }

            @Override
            public void onCompressed(String path) {
                progressDialog.updateProgress(100, "等待压缩视频!");
                progressDialog.dismiss();
                AliAuthLoader.load(context);
                mediaPath = path;
            }
        });
        // mediaType becomes VIDEO right away, while mediaPath changes only once compression
        // finishes.
        mediaType = "VIDEO";
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String mUrl) {
        progressDialog.updateProgress(100, "上传媒体文件");
        progressDialog.dismiss();
        // The URL goes only to the listener chosen by pickMedia, not to every registered callback.
        listener.onMediaUploaded(mUrl);
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        ((BaseActivity) context).showMessage("上传失败" + error);
        progressDialog.dismiss();
    }
}
