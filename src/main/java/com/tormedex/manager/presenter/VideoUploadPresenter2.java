/*
 * Runs the video-introduction flow for one nurse: a choice dialog, runtime permissions, camera or
 * file-picker intents, temporary upload credentials, an optional re-encode on a worker thread, a
 * queued upload, and a server call that stores the resulting URL. State is shared across these
 * steps. onActivityResult sets videoPath and onAuthObtained reads it. Each stage creates a new
 * progressDialog, which the handler and the upload callbacks then use. onSuccess sets videoUrl and
 * submitVideo reads it. The host Activity must forward onActivityResult for request codes 1 and 2.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;

import com.hw.videoprocessor.util.VideoProgressListener;

import app.task.Task;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.TipView;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.MediaUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.VideoPickerDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Picks or records a video, compresses it when needed, uploads it through OssUploadQueue, then
 * saves the uploaded URL on the server. Order: showPicker, permission, picker or camera,
 * onActivityResult, requestAuth, onAuthObtained, startUpload or compressVideo, onSuccess,
 * submitVideo, callback.onVideoSubmitted.
 */
public class VideoUploadPresenter2 implements DataCallback, OssUploadQueue.UploadCallback {

    /**
     * Receives onVideoSubmitted; clearCallback sets it to null, and submitVideo checks for null
     * before calling it.
     */
    private TipView callback;
    /**
     * Built again on every successful auth, so each upload uses the credentials just fetched;
     * clearCallback stops it if one exists.
     */
    private OssUploadQueue uploader;
    private Context context;
    /**
     * Per instance, so compression messages return to the presenter that started them. The
     * no-argument Handler binds to the constructing thread's Looper, so construct on the main
     * thread.
     */
    private Handler progressHandler;
    /**
     * Written on the compression thread: width is capped at maxWidth and height is scaled to keep
     * the aspect ratio.
     */
    private int targetWidth, targetHeight, targetBitrate;
    /**
     * Pixel width above which compressVideo downscales the video.
     */
    private int maxWidth = 1366;
    /**
     * Ends as either the new compressed file or the original path, and is handed to the main
     * thread in message 2.
     */
    private String compressedPath;
    /**
     * Compared with METADATA_KEY_BITRATE, which is in bits per second, so the cap is 2 × 1024 ×
     * 1024 bits per second.
     */
    private int maxBitrate = 2097152;
    private ProgressDialog progressDialog;
    /**
     * Set in onSuccess before submitVideo starts, because the submit task reads this field rather
     * than a parameter.
     */
    private String videoUrl;
    private SingleButtonDialog permissionDialog;
    /**
     * Local path of the picked or recorded file; onAuthObtained does nothing further when it is
     * empty.
     */
    private String videoPath;
    private VideoPickerDialog pickerDialog;
    /**
     * Sent as nurId when the video URL is saved.
     */
    private String nurseId;

    public VideoUploadPresenter2(Context mContext, String nurId) {
        context = mContext;
        nurseId = nurId;
        progressHandler = new Handler() {
            // 接收Message并更新UI
            @Override
            public void handleMessage(Message msg) {
                // Both cases use the progressDialog that compressVideo created before starting its
                // thread, and both run on the handler's thread rather than the compressing one.
                switch (msg.what) {
                    case 1:
                        // The value was boxed from (int) (percent * 100), so a fraction of 0.42
                        // shows as 42.
                        int progress = (int) msg.obj;
                        progressDialog.updateProgress(progress, "等待压缩视频!");
                        break;
                    case 2:
                        progressDialog.dismiss();
                        String path = (String) msg.obj;
                        // Case 2 arrives once compression ends, fails or is skipped, and starts
                        // the upload from here.
                        startUpload(path);
                        break;
                }
            }
        };
    }

    /**
     * 提交视频到服务器
     */
    Task<BaseResponse> submitTask;
    /**
     * The loading dialog is shown before submitting and dismissed in deliverResult on either
     * outcome. On success the callback gets the same URL that was sent. On failure the server
     * message is shown as a toast.
     */
    private void submitVideo() {
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("nurId", nurseId);
                params.put("videoUrl", videoUrl);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escorterUpdateVedioIntroduce, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse data) {
                LoadingDialogHelper.dismissDialog();
                if (data.isSuccess()) {
                    if (callback != null){
                        callback.onVideoSubmitted(videoUrl);
                    }
                } else {
                    TopAnimatedToast.create(context).setMessage(data.getMessage()).show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context,"");
        MyApplication.getAppCache().submit(submitTask);
    }



    /**
     * 请求相机和录音权限
     */
    private void requestCameraPermission(Activity activity) {
        // The explanation dialog appears only when both camera and microphone permissions are
        // missing; if only one is missing, the system prompt runs without it.
        if (!AndPermission.hasPermissions(activity, Group.CAMERA) && !AndPermission.hasPermissions(activity, Group.MICROPHONE)) {
            // Any earlier explanation dialog is closed first so that only one stays on screen.
            if (permissionDialog != null && permissionDialog.isShowing()){
                permissionDialog.dismiss();
            }
            (permissionDialog = new SingleButtonDialog(activity, "相机和麦克风权限场景使用说明\n\n访问您的相机，用于帮助您进行拍摄照片和视频，和使用录制语音相关功能", "我知道了", null)).inflateAndShow();
            permissionDialog.setButtonVisible(false);
            permissionDialog.setWindowGravity(Gravity.TOP);
            permissionDialog.setDismissible(true);
        }
        // The runtime request runs even when the permissions are already held; onGranted then
        // opens the camera straight away.
        AndPermission.with(activity)
                .runtime()
                .permission(Group.MICROPHONE, Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startCameraCapture(activity);
                        if (permissionDialog != null){
                            permissionDialog.dismiss();
                        }
                    }

                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (permissionDialog != null){
                            permissionDialog.dismiss();
                        }
                        // On denial the user is offered a jump to the app's permission settings,
                        // where the permissions can be turned on by hand.
                        ConfirmDialog.create(activity, "申请权限", "需要相机，录音权限才能使用!", "开启权限", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void open() {
                                PermissionPageManager.getInstance(activity).openPermissionPage();
                            }

                        }).show();
                    }
                })
                .start();
    }

    private void startCameraCapture(Activity activity) {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Several vendor-specific extras all ask for the front lens; a camera app that does not
        // recognise an extra ignores it.
        int frontFacing = 1;
        videoIntent.putExtra("android.intent.extras.CAMERA_FACING", frontFacing);
        videoIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", frontFacing);
        videoIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        // EXTRA_DURATION_LIMIT is in seconds, which matches the one-minute limit that
        // onActivityResult applies to picked files.
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        // Nothing happens if no app can handle the capture intent, so startActivityForResult is
        // never called without a target.
        if (videoIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Request code 1 is how onActivityResult recognises a recording.
            activity.startActivityForResult(videoIntent, 1);
        }
    }

    /**
     * 阿里传值
     */
    private Task<AliAuth> authTask;
    /**
     * Fetches temporary upload credentials on a background Task, with a loading dialog shown until
     * deliverResult runs. A failure shows the server message and stops the flow.
     */
    public void requestAuth() {
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                AliAuth aliAuth;
                if (TextUtils.isEmpty("http://server.example")){
                    aliAuth = ModelUtils.buildModel(AliAuth.class);
                }else {
                    aliAuth = new SecureRequest<>(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
                return aliAuth;
            }

            @Override
            public void deliverResult(AliAuth data) {
                LoadingDialogHelper.dismissDialog();
                if (data.isSuccess()) {
                    // Only the key id, secret, security token and expiration are copied into a
                    // fresh bean, which then goes to onAuthObtained.
                    AliAuth auth = new AliAuth();
                    auth.setAccessKeyId(data.getAccessKeyId());
                    auth.setAcessKeySecret(data.getAccessKeySecret());
                    auth.setSecurityToken(data.getSecurityToken());
                    auth.setExpiration(data.getExpiration());
                    onAuthObtained(auth);
                } else {
                    TopAnimatedToast.create(context).setMessage(data.getMessage()).show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(authTask);
    }

    /**
     * Builds the uploader with these credentials and registers this presenter as its callback.
     * FileSizeUtils.getFileSize with mode 3 is compared against 15: smaller files go straight to
     * startUpload, and others go through compressVideo first.
     */
    private void onAuthObtained(AliAuth auth) {
        if (auth != null) {
            uploader = new OssUploadQueue(context, auth, this);
            if ( !TextUtils.isEmpty(videoPath)) {
                if (FileSizeUtils.getFileSize(videoPath, 3) < 15) {
                    startUpload(videoPath);
                } else {
                    compressVideo(videoPath);
                }
            }
        }
    }

    /**
     * Opens a new progress dialog that onProgress, onSuccess and onFailure later update or close.
     */
    private void startUpload(String path) {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.initView();
        File videoFile = new File(path);
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(videoFile,"sampleapp-vedio");
        // The upload runs asynchronously, and its outcome comes back through this presenter's
        // UploadCallback methods.
        uploader.enqueue(task);
    }

    @Override
    public void attach(Object target) {
        // The cast requires the target to be a TipView; any other type throws ClassCastException.
        setCallback((TipView) target);
    }

    @Override
    public void detach(Object target) {
        clearCallback((TipView) target);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {
        // The upload progress is a double and is truncated to an int, so 57.9 shows as 57.
        progressDialog.updateProgress((int) progress, "上传媒体文件");
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String result) {
        progressDialog.dismiss();
        // Stored before submitVideo runs, because the submit task reads videoUrl when it computes.
        videoUrl = result;
        submitVideo();
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        TopAnimatedToast.create(context).setMessage("上传失败" + error).show();
        // The dialog is closed after the toast, and videoPath keeps the failed file's path.
        progressDialog.dismiss();
    }


    /**
     * Request code 2 comes from openFilePicker and code 1 from startCameraCapture. A picked file
     * must resolve to a path, end in .mp4 and last at most 60. A recorded file goes straight to
     * requestAuth; if its path is empty, onAuthObtained stops there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri uri = data != null ? data.getData() : null;
            if (uri != null) {
                String path = MediaFileUtils.getRealPathFromUri(activity, uri);
                if (!TextUtils.isEmpty(path)) {
                    String extension = MediaFileUtils.getExtensionWithDot(path);
                    // The comparison is case-sensitive, so a file ending in .MP4 is rejected.
                    if (extension.equals(".mp4")) {
                        int duration = MediaFileUtils.getVideoDuration(path);
                        // 60 matches the one-minute limit in the toast and the capture intent's
                        // duration limit.
                        if (duration <= 60) {
                            videoPath = path;
                            requestAuth();
                        } else {
                            TopAnimatedToast.create(activity).setMessage("视频时长不能大于1分钟!").show();
                        }
                    } else {
                        TopAnimatedToast.create(activity).setMessage("仅可上传mp4格式文件!").show();
                    }
                } else {
                    TopAnimatedToast.create(activity).setMessage("无效文件请检查!").show();
                }
            }

        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri videoUri = data != null ? data.getData() : null;
            if (videoUri != null) {
                videoPath = MediaFileUtils.getRealPathFromUri(activity, videoUri);
                requestAuth();
            }
        }
    }

    public void setCallback(TipView callback) {
        this.callback = callback;
    }

    /**
     * Any open picker is closed first. context is cast to Activity for both actions, so the
     * presenter must be built with an Activity.
     */
    public void showPicker() {
        if (pickerDialog != null && pickerDialog.isShowing()){
            pickerDialog.dismiss();
        }
        pickerDialog = new VideoPickerDialog(context);
        pickerDialog.initView();
        pickerDialog.setOnPickListener(new VideoPickerDialog.OnPickListener() {
            @Override
            public void onPickFile() {
                requestStoragePermission((Activity) context);
            }

            @Override
            public void onRecordVideo() {
                requestCameraPermission((Activity) context);
            }

        });

    }

    /**
     * Ignores its argument. It always clears the callback and also stops the uploader if one was
     * created.
     */
    public void clearCallback(TipView callback) {
        this.callback = null;
        if (uploader != null) {
            uploader.stop();
        }
    }

    public void openFilePicker(Activity activity) {
        // Asks for any video content, and the read-URI grant lets the result be read. Request code
        // 2 marks a picked file.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "请选择文件"), 2);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            TopAnimatedToast.create(activity).setMessage("请安装文件管理器!").show();
        }
    }

    /**
     * Creates the progress dialog on the calling thread, then does the work on a new thread. A
     * video is re-encoded when it is wider than maxWidth or above maxBitrate; otherwise the
     * original path is used. For example, 1920×1080 at 4,000,000 bps becomes 1366×768 (1366 ×
     * 1080/1920 = 768.375, truncated) at 2,097,152 bps.
     */
    public void compressVideo(String path) {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.initView();
        new Thread(new Runnable() {
            public void run() {
                /**
                 * 压缩成功的路径
                 */
                compressedPath = MediaUtils.getStoragePath("sampleapp/compressionVideo");
                File dirFile = new File(compressedPath);
                if (!dirFile.exists()) {
                    // If the folder cannot be created, the dialog is closed and a toast shown
                    // through the handler, and no upload follows.
                    if (!dirFile.mkdirs()) {
                        progressHandler.post(() -> {
                            progressDialog.dismiss();
                            TopAnimatedToast.create(context).setMessage("创建文件失败!").show();
                        });
                        return ;
                    }
                }
                // A random UUID file name keeps each run from overwriting an earlier output.
                compressedPath = MediaUtils.getStoragePath("sampleapp/compressionVideo") + UUID.randomUUID().toString() + ".mp4";
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // 获取相关信息
                int width = parseMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = parseMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // parseMetadata turns missing or non-numeric values into 0, so a video with
                // unknown width and bitrate is not re-encoded.
                int bitrate = parseMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                if (width > maxWidth || bitrate > maxBitrate) {
                    if (width > maxWidth) {
                        targetWidth = maxWidth;
                        // Float division keeps the aspect ratio; casting to int truncates the
                        // fraction.
                        targetHeight = (int) (maxWidth * ((float) height / width));
                    } else {
                        targetWidth = width;
                        targetHeight = height;
                    }
                    // The bitrate is never raised: a video that was only too wide keeps its
                    // smaller original bitrate.
                    targetBitrate = (bitrate > maxBitrate) ? maxBitrate : bitrate;
                    try {
                        com.hw.videoprocessor.VideoProcessor.Processor compressor = com.hw.videoprocessor.VideoProcessor.processor(context);
                        compressor.input(path);
                        compressor.output(compressedPath);
                        compressor.outWidth(targetWidth);
                        compressor.outHeight(targetHeight);
                        compressor.bitrate(targetBitrate);
                        compressor.progressListener(new VideoProgressListener() {
                            @Override
                            public void onProgress(float percent) {
                                // Progress is posted through the handler so that the dialog is
                                // updated on the handler's thread, not on the compressing thread.
                                Message msg = progressHandler.obtainMessage();
                                msg.what = 1;
                                msg.obj = (int) (percent * 100);
                                progressHandler.sendMessage(msg);
                            }
                        });
                        compressor.process();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the partial output is deleted and the original file is
                        // uploaded instead.
                        new File(compressedPath).delete();
                        compressedPath = path;
                    }
                } else {
                    compressedPath = path;
                }
                // 通知主界面更新
                Message msg = progressHandler.obtainMessage();
                msg.what = 2;
                msg.obj = compressedPath;
                progressHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both give 0.
     */
    private static int parseMetadata(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 申请读取内存卡权限
     *
     */
    public void requestStoragePermission(Activity activity) {
        // Same pattern as the camera request: the explanation dialog appears only when storage
        // permission is missing, and a grant opens the file picker.
        if (!AndPermission.hasPermissions(activity, Group.STORAGE)) {
            if (permissionDialog != null && permissionDialog.isShowing()){
                permissionDialog.dismiss();
            }
            (permissionDialog = new SingleButtonDialog(activity, "存储权限场景使用说明\n\n开启访问系统相册权限用于展示，上传，分享，保存等，更好的提供功能体验", "我知道了", null)).inflateAndShow();
            permissionDialog.setButtonVisible(false);
            permissionDialog.setWindowGravity(Gravity.TOP);
            permissionDialog.setDismissible(true);
        }
        AndPermission.with(activity)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openFilePicker(activity);
                        if (permissionDialog != null){
                            permissionDialog.dismiss();
                        }
                    }

                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (permissionDialog != null){
                            permissionDialog.dismiss();
                        }
                        ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!", "开启权限", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void open() {
                                PermissionPageManager.getInstance(activity).openPermissionPage();
                            }

                        }).show();
                    }
                })
                .start();
    }
}
