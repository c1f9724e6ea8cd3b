/*
 * Lets the user record or pick a video, checks a picked file, and compresses the video when it is
 * too wide or its bitrate too high. Each step is reported to the registered AliAuthCallback
 * listeners, which are also used as Activities. The camera path requests storage, microphone and
 * camera permission and starts capture with request code 1. The album path requests storage and
 * opens a chooser with request code 2. onActivityResult turns either result into onVideoSelected.
 * compressVideo runs on a worker thread and reports progress and the final path through the shared
 * handler, while fetchAuth separately loads storage credentials for listeners.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.task.Task;

import com.hw.videoprocessor.util.VideoProgressListener;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.AliAuthCallback;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.MediaUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.PickerDialog;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.manager.view.TopAnimatedToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPresenter implements DataCallback {

    /**
     * Only a successful fetchAuth sets this field, and it holds a copy of the four credential
     * fields from the response.
     */
    private AliAuth aliAuth;
    /**
     * Listeners are cast to Activity in showPicker and compressVideo, so a listener that is not an
     * Activity causes ClassCastException there.
     */
    private List<AliAuthCallback> listeners = new ArrayList<>();

    /**
     * The constructor is private, and getInstance creates the single instance lazily while holding
     * the class lock.
     */
    private static VideoPresenter instance;
    private Task<AliAuth> authTask;
    private ProgressDialog progressDialog;
    private PickerDialog pickerDialog;

    /**
     * The private constructor creates this with the no-argument Handler constructor, so it is
     * bound to the looper of the thread that first calls getInstance. Messages with what 1 carry
     * an int progress; messages with what 2 carry the final video path.
     */
    private static Handler handler;
    /**
     * A video wider than this, or with a bitrate above maxBitrate (2,097,152), is re-encoded.
     */
    private int maxWidth = 1366;
    private int maxBitrate = 1024 * 1024 * 2; // 最大比特率
    /**
     * Output size and bitrate of the latest compression, written from the worker thread.
     */
    private int outWidth;
    private int outHeight;
    private int outBitrate;
    private String compressedPath;//压缩后的视频路径

    public static synchronized VideoPresenter getInstance() {
        if (instance == null) {
            instance = new VideoPresenter();
        }
        return instance;
    }

    /*
     * 相机权限
     * */
    private void requestCameraPermission(final Activity context) {
        // Capture starts only when all three permission groups are granted; on denial, a dialog
        // offers to open the system permission page.
        AndPermission.with(context)
                .runtime()
                .permission(Group.STORAGE, Group.MICROPHONE, Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startCameraCapture(context);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ConfirmDialog dialog = ConfirmDialog.create(context, "申请权限", "需要相机，录音，储存权限才能使用!", "开启权限",
                                new ConfirmDialog.OnConfirmListener() {
                                    public void open() {
                                        PermissionPageManager.getInstance(context).openPermissionPage();
                                    }
                                });
                        dialog.show();
                    }
                })
                .start();
    }

    /*
     * 录制视频，请求码 1
     * */
    private void startCameraCapture(Activity activity) {
        // The extras request the front camera under several key names and a duration limit of 60
        // seconds. Capture starts only if some app can handle the intent; otherwise nothing
        // happens.
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        intent.putExtra("android.intent.extra.durationLimit", 60);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 1);
        }
    }

    /*
     * 存储权限
     * */
    private void requestStoragePermission(final Activity context) {
        AndPermission.with(context)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openFilePicker(context);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ConfirmDialog dialog = ConfirmDialog.create(context, "申请权限", "需要储存权限才能使用!", "开启权限",
                                new ConfirmDialog.OnConfirmListener() {
                                    public void open() {
                                        PermissionPageManager.getInstance(context).openPermissionPage();
                                    }
                                });
                        dialog.show();
                    }
                })
                .start();
    }

    /**
     * A null auth is ignored, so listeners only hear about an actual credential object.
     */
    private void notifyAliAuthLoaded(AliAuth auth) {
        if (auth != null) {
            for (AliAuthCallback callback : listeners) {
                callback.onAliAuthLoaded(auth);
            }
        }
    }

    @Override
    public void addView(Object callback) {
        addListener((AliAuthCallback) callback);
    }

    @Override
    public void removeView(Object callback) {
        removeListener((AliAuthCallback) callback);
    }

    /**
     * Each listener gets its own PickerDialog, and any picker still showing is dismissed first, so
     * with several listeners only the last one's picker stays open.
     */
    public void showPicker() {
        for (final AliAuthCallback callback : listeners) {
            if (pickerDialog != null && pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
            pickerDialog = new PickerDialog((Activity) callback);
            pickerDialog.showDialog();
            pickerDialog.setListener(new PickerDialog.PickerListener() {
                @Override
                public void onCameraSelected() {
                    requestCameraPermission((Activity) callback);
                }

                @Override
                public void onAlbumSelected() {
                    requestStoragePermission((Activity) callback);
                }
            });
        }
    }

    /**
     * On failure nothing is reported and aliAuth keeps its previous value; on success a fresh copy
     * replaces it before listeners are notified.
     */
    public void fetchAuth() {
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                AliAuth auth;
                if (TextUtils.isEmpty("http://api.example")) {
                    auth = ModelUtils.buildModel(AliAuth.class);
                } else {
                    SecureRequest<AliAuth> request = new SecureRequest<>(AliAuth.class);
                    auth = request.execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
                return auth;
            }

            @Override
            public void deliverResult(AliAuth auth) {
                if (auth.isSuccess()) {
                    aliAuth = new AliAuth();
                    aliAuth.setAccessKeyId(auth.getAccessKeyId());
                    aliAuth.setAcessKeySecret(auth.getAccessKeySecret());
                    aliAuth.setSecurityToken(auth.getSecurityToken());
                    aliAuth.setExpiration(auth.getExpiration());
                    notifyAliAuthLoaded(aliAuth);
                }
            }
        };
        MyApplication.getAppCache().submit(authTask);
    }


    /**
     * Request code 2 comes from openFilePicker and 1 from startCameraCapture. Results with any
     * other request code, a result code other than OK, no data intent or no URI are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity context) {

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                String path = MediaFileUtils.getRealPathFromUri(context, uri);
                if (!TextUtils.isEmpty(path)) {
                    // A picked file is accepted only when its resolved path ends in .mp4 and
                    // getVideoDuration returns at most 300; each rejection shows a toast and
                    // notifies no listener.
                    if (MediaFileUtils.getExtensionWithDot(path).equals(".mp4")) {

                        if (MediaFileUtils.getVideoDuration(path) <= 300) {
                            for (AliAuthCallback callback : listeners) {
                                callback.onVideoSelected(path);
                            }
                        } else {
                            TopAnimatedToast.create(context).setMessage("视频时长不能大于1分钟!").show();
                        }
                    } else {
                        TopAnimatedToast.create(context).setMessage("仅可上传mp4格式文件!").show();
                    }
                } else {
                    TopAnimatedToast.create(context).setMessage("无效文件请检查!").show();
                }
            }
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            // Camera results skip the extension and duration checks and go straight to every
            // listener.
            if (uri != null) {
                String path = MediaFileUtils.getRealPathFromUri(context, uri);
                for (AliAuthCallback callback : listeners) {
                    callback.onVideoSelected(path);
                }
            }
        }
    }

    private VideoPresenter() {

        // Messages with what 1 update the progress dialog; what 2 closes it and passes the path to
        // every listener.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int progress = (int) (msg.obj);
                        progressDialog.updateProgress(progress, "等待压缩视频!");
                        break;
                    case 2:
                        progressDialog.dismiss();
                        String path = (String) msg.obj;
                        for (AliAuthCallback callback : listeners) {
                            callback.onVideoCompressed(path);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Null and already registered listeners are ignored.
     */
    public void addListener(AliAuthCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AliAuthCallback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * If no app can handle the chooser, the ActivityNotFoundException is caught and a toast asks
     * the user to install a file manager.
     */
    public void openFilePicker(Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivityForResult(Intent.createChooser(intent, "请选择文件"), 2);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            TopAnimatedToast.create(context).setMessage("请安装文件管理器!").show();

        }
    }

    /**
     * Posting to the handler moves the dialog dismissal and the toast from the compression thread
     * onto the handler's looper.
     */
    private void failOnMainThread(final Activity activity, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                TopAnimatedToast.create(activity).setMessage(message).show();
            }
        });
    }

    /**
     * For each listener, this replaces the progress dialog and starts a separate worker thread for
     * the same input path.
     */
    public void compressVideo(final String path) {
        for (AliAuthCallback callback : listeners) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog((Activity) callback);
            progressDialog.initView();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    compressedPath = MediaUtils.getStoragePath("example/compressionVideo");
                    File file = new File(compressedPath);
                    // If the output directory is missing and cannot be created, a failure toast is
                    // shown and nothing is compressed.
                    if (!file.exists() && !file.mkdirs()) {
                        failOnMainThread((Activity) callback, "创建文件失败!");
                        return;
                    }
                    // A random UUID file name keeps each compressed output from overwriting an
                    // earlier one; the name is appended directly to the directory path.
                    compressedPath = MediaUtils.getStoragePath("example/compressionVideo") + UUID.randomUUID().toString() + ".mp4";
                    int originWidth;
                    int originHeight;
                    int originBitrate;

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(path);
                    String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // Missing width or height metadata reads as 0, and missing bitrate reads as
                    // maxBitrate, which on its own does not trigger compression.
                    originWidth = widthValue != null ? Integer.parseInt(widthValue) : 0;
                    originHeight = heightValue != null ? Integer.parseInt(heightValue) : 0;
                    String bitrateValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    originBitrate = bitrateValue != null ? Integer.parseInt(bitrateValue) : maxBitrate;
                    // For 1920x1080 at 5,000,000: width 1366, height (int)(1366 * 1080/1920f) =
                    // 768, bitrate capped at 2,097,152. For 1280x720 at 3,000,000, only the
                    // bitrate is lowered. Below both limits, the original file is passed on
                    // unchanged.
                    if (originWidth > maxWidth || originBitrate > maxBitrate) {
                        if (originWidth > maxWidth) {
                            outWidth = maxWidth;
                            // Height follows the original aspect ratio and is truncated toward
                            // zero.
                            outHeight = (int) (maxWidth * ((float) originHeight / originWidth));
                        } else {
                            outWidth = originWidth;
                            outHeight = originHeight;
                        }

                        outBitrate = (originBitrate > maxBitrate) ? maxBitrate : originBitrate;
                        try {
                            com.hw.videoprocessor.VideoProcessor.Processor compressor = com.hw.videoprocessor.VideoProcessor.processor((Activity) callback);
                            compressor.input(path);
                            compressor.output(compressedPath);
                            compressor.outWidth(outWidth);
                            compressor.outHeight(outHeight);
                            compressor.bitrate(outBitrate);
                            compressor.progressListener(new VideoProgressListener() {
                                // The reported value is multiplied by 100 and truncated, so 0.375
                                // is shown as 37.
                                public void onProgress(float percentage) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.obj = (int) (percentage * 100);
                                    handler.sendMessage(message);
                                }
                            });
                            compressor.process();
                        } catch (Exception e) {
                            // Any exception from the processor ends the thread with a failure
                            // toast, and no completion message is sent.
                            e.printStackTrace();
                            failOnMainThread((Activity) callback, "视频压缩失败!");
                            return;
                        }
                    } else {
                        compressedPath = path;
                    }

                    // The what 2 message gives listeners either the compressed file or, when no
                    // compression was needed, the original path.
                    Message message = handler.obtainMessage();
                    message.obj = compressedPath;
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }
}
