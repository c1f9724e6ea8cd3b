/*
 * Lets the user pick an mp4 file, saves a frame from its start as a cover image and compresses the
 * video when it is large. It then uploads the video and the cover with OssUploadQueue and hands
 * both URLs, a name and the duration to the OperationView. Control runs through
 * requestPermissionAndPick, openFilePicker, onActivityResult, compressVideo on its own thread when
 * needed, fetchAuth, startUpload and uploadFiles. Upload callbacks then fill in the URLs, and
 * onConfirm from the name dialog reports them. The handler carries thread and upload events back
 * as message codes 1 and 2 for compression and 33 and 34 for upload, while filePath, imagePath and
 * the dialogs are shared across these steps.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OperationView;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.MediaUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.VideoNameDialog;

import java.io.File;
import java.util.UUID;

public class VideoUploadPresenter implements DataCallback, OssUploadQueue.UploadCallback, VideoNameDialog.OnNameConfirmListener {
    private OperationView view;
    private Activity activity;
    private OssUploadQueue uploader;
    /**
     * Replaced on every fetchAuth call.
     */
    private Task<AliAuth> authTask;
    /**
     * Width and bitrate caps used by compressVideo. The bitrate from the metadata is compared
     * against maxBitrate. 2097152 is 2 × 1024 × 1024.
     */
    private int maxWidth = 1366;
    private int maxBitrate = 2097152;
    /**
     * First holds the output directory, then the path of the file the compressor writes to.
     */
    private String compressedPath;
    /**
     * Path of the file to upload. It starts as the picked file and becomes the compressed output
     * when compression succeeds. onProgress and onSuccess match task files against it.
     */
    private String filePath;
    /**
     * Per instance, so messages reach the presenter that sent them.
     */
    private Handler handler;
    /**
     * Path of the saved cover frame. It keeps its earlier value when saving the frame fails.
     */
    private String imagePath = "";
    /**
     * Set when the video upload succeeds; from then on onProgress sends nothing.
     */
    private boolean uploadFinished = false;
    /**
     * Output size and bitrate chosen by compressVideo, written on its thread.
     */
    private int outWidth;
    private int outHeight;
    private int outBitrate;
    private ProgressDialog compressDialog;
    /**
     * Name dialog that also shows upload progress, and it is the source of onConfirm.
     */
    private VideoNameDialog progressDialog;
    /**
     * URLs stored by onSuccess for the video and the cover, passed on in onConfirm.
     */
    private String vedioUrl;
    private String imageUrl;
    private int videoDuration;

    public VideoUploadPresenter(Activity activity) {
        this.activity = activity;
        // Handler() with no Looper binds to the constructing thread's Looper. The presenter must
        // therefore be built on a thread that has one, and messages are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Compression progress as a whole percent from the processor listener.
                    case 1:
                        int progress = (Integer) msg.obj;
                        compressDialog.updateProgress(progress, "等待压缩视频！");
                        break;
                    case 2:
                        compressDialog.updateProgress(100, "压缩完成！");
                        compressDialog.dismiss();
                        // The final path from the thread: the compressed file, or the original
                        // when no compression ran or it failed.
                        filePath = (String) msg.obj;
                        fetchAuth();
                        break;
                    // Upload progress for the video file only, forwarded from onProgress.
                    case 33:
                        int progressSize = (Integer) msg.obj;
                        progressDialog.updateProgress(progressSize, "上传中", imagePath);
                        break;

                    case 34:
                        progressDialog.updateProgress(100, "上传完成", imagePath);
                        break;
                }
            }
        };
    }

    @Override
    public void attach(Object view) {
        // The cast throws ClassCastException for an object that is not an OperationView.
        setView((OperationView) view);
    }

    @Override
    public void detach(Object view) {
        clearView((OperationView) view);
    }

    /**
     * 更新进度
     *
     * @param task
     * @param progress
     */
    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {
        // Only the video's progress updates the dialog, because the cover task's file does not
        // match filePath.
        if (filePath.equals(task.getFile().toString())) {
            if (!uploadFinished) {
                Message message = handler.obtainMessage();
                message.what = 33;
                // The double progress is truncated to an int, so 42.9 becomes 42.
                message.obj = (int) progress;
                handler.sendMessage(message);

            }
        }
    }

    /**
     * 开始请求token
     */
    public void fetchAuth() {
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                AliAuth aliAuth = null;

                if (TextUtils.isEmpty("http://backend.example")) {
                    aliAuth = ModelUtils.buildModel(AliAuth.class);
                } else {
                    aliAuth = (AliAuth) new SecureRequest(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }

                return aliAuth;
            }

            @Override
            public void deliverResult(AliAuth aliAuth) {
                // The loading dialog opened at submission is closed for both outcomes.
                LoadingDialogHelper.dismissDialog();
                if (aliAuth.isSuccess()) {
                    // The four credential fields are copied into a fresh AliAuth before the
                    // uploader is built from it.
                    AliAuth aliAuthBean = new AliAuth();
                    aliAuthBean.setAccessKeyId(aliAuth.getAccessKeyId());
                    aliAuthBean.setAcessKeySecret(aliAuth.getAccessKeySecret());
                    aliAuthBean.setSecurityToken(aliAuth.getSecurityToken());
                    aliAuthBean.setExpiration(aliAuth.getExpiration());

                    startUpload(aliAuthBean);
                } else {
                    TopAnimatedToast.create(activity).setMessage(aliAuth.getMessage()).show();
                }
            }
        };
        // Opened before submission and closed in deliverResult.
        LoadingDialogHelper.showMessage(activity, "");
        MyApplication.getAppCache().submit(authTask);
    }


    /**
     * 申请权限并启动选择器
     */
    public void requestPermissionAndPick() {
        // AndPermission requests the STORAGE group. Granting opens the picker, and denial shows a
        // dialog whose button opens the permission page.
        com.yanzhenjie.permission.AndPermission
                .with(activity)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(permissions -> openFilePicker(activity))
                .onDenied(permissions -> {
                    // 权限被拒绝后提示用户手动开启
                    ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                        // 打开权限设置页
                        PermissionPageManager.getInstance(activity).openPermissionPage();
                    }).show();
                })
                .start();
    }


    /**
     * 处理回调结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回结果
     * @param data        返回的数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2 is the request code openFilePicker passes to startActivityForResult; other codes and
        // non-OK results are ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                String path = MediaFileUtils.getRealPathFromUri(activity, uri);
                //判断文件是否可用
                if (!TextUtils.isEmpty(path)) {
                    //判断文件特征
                    String fileExtensionWithDot = MediaFileUtils.getExtensionWithDot(path);
                    if (fileExtensionWithDot.equals(".mp4")) {
                        // 1. 创建 MediaMetadataRetriever 对象并设置视频文件路径  
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // The frame at 1 microsecond with OPTION_CLOSEST_SYNC, that is, the sync
                        // frame nearest the start, becomes the cover.
                        retriever.setDataSource(path);
                        // 2. 获取视频的某一帧（例如，第一帧）  
                        Bitmap firstFrame = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // The cover file gets a random UUID name in the directory that createDir
                        // makes below.
                        String coverPath = PathHelper.getDirPath("demoapp/参考视频") + UUID.randomUUID().toString() + ".jpg";

                        String dirPath = PathHelper.getDirPath("demoapp/参考视频");
                        PathHelper.createDir(dirPath);
                        if (BitmapSaver.saveBitmap(firstFrame, activity, coverPath, dirPath)) {
                            imagePath = coverPath;
                        }
                        /** 1. 获取视频时长*/
                        videoDuration = MediaFileUtils.getVideoDuration(path);
                        // filePath is set before the size check, so both branches start from the
                        // picked file; message 2 replaces it after compression.
                        filePath = path;
                        //判断文件大小进行压缩
                        double fileSize = FileSizeUtils.getFileSize(path, 3);
                        // Files measuring under 150 in the unit chosen by argument 3 skip
                        // compression and go straight to fetching the token.
                        if (fileSize < 150) {
                            fetchAuth();
                        } else {
                            compressVideo(path);
                        }
                    } else {
                        TopAnimatedToast.create(activity).setMessage("仅可上传mp4格式文件!").show();
                    }
                } else {
                    TopAnimatedToast.create(activity).setMessage("无效文件请检查!").show();
                }
            }
        }
    }

    public void setView(OperationView view) {
        this.view = view;
    }

    /**
     * 重新选择视频
     */
    public void retryPick() {
        requestPermissionAndPick();
    }

    public void clearView(OperationView view) {
        this.view = null;
        // Detaching also stops the upload queue, if one was created.
        if (uploader != null) {
            uploader.stop();
        }
    }


    /**
     * 全部上传成功
     *
     * @param videoName
     */
    @Override
    public void onConfirm(String videoName) {
        // imageUrl and vedioUrl hold whatever onSuccess has stored by the time the name is
        // confirmed.
        view.onVideoUploaded(imageUrl, vedioUrl, videoName, videoDuration);
    }

    /**
     * 打开文件管理器
     */
    public void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");// 视频文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An ActivityNotFoundException, raised when nothing can handle the chooser, is reported as
        // a toast instead of crashing.
        try {
            activity.startActivityForResult(
                    Intent.createChooser(intent, "请选择文件！"),
                    2);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            TopAnimatedToast.create(activity).setMessage("请安装文件管理器!").show();
        }
    }


    public void compressVideo(final String filePath) {
        // A dialog from an earlier call is dismissed before a new one replaces it.
        if (compressDialog != null) {
            if (compressDialog.isShowing()) {
                compressDialog.dismiss();
            }
        }
        compressDialog = new ProgressDialog(activity);
        compressDialog.initView();
        new Thread(() -> {
            String sourcePath = filePath;
            compressedPath = MediaUtils.getStoragePath("demoapp/compressionVideo");
            PathHelper.createDir(compressedPath);
            File file = new File(compressedPath);
            if (!file.exists()) {
                // If the directory cannot be made, the dialog closes and no message 2 is sent, so
                // the upload does not start.
                if (!file.mkdirs()) {
                    handler.post(() -> {
                        compressDialog.dismiss();
                        TopAnimatedToast.create(activity).setMessage("创建文件失败!").show();
                    });
                    return;
                }
            }
            compressedPath = MediaUtils.getStoragePath("demoapp/compressionVideo") + UUID.randomUUID().toString() + ".mp4";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sourcePath);
            String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String bitrateValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // If width, height or bitrate is missing, all three become 0, so neither limit is
            // exceeded and the original file is passed on uncompressed.
            boolean metadataKnown = widthValue != null && heightValue != null && bitrateValue != null;
            int vedioWidth = metadataKnown ? Integer.parseInt(widthValue) : 0;
            int vedioHeight = metadataKnown ? Integer.parseInt(heightValue) : 0;
            int vedioBitrate = metadataKnown ? Integer.parseInt(bitrateValue) : 0;
            if (vedioWidth > maxWidth || vedioBitrate > maxBitrate) {
                if (vedioWidth > maxWidth) {
                    outWidth = maxWidth;
                    // Height keeps the aspect ratio. For 1920x1080, outHeight = (int)(1366 × 1080
                    // / 1920) = (int)768.375 = 768, and a bitrate of 4000000 becomes 2097152.
                    outHeight = (int) (maxWidth * ((float) vedioHeight / vedioWidth));
                } else {
                    outWidth = vedioWidth;
                    outHeight = vedioHeight;
                }
                if (vedioBitrate > maxBitrate) {
                    outBitrate = maxBitrate;
                } else {
                    outBitrate = vedioBitrate;
                }
                try {
                    com.hw.videoprocessor.VideoProcessor.Processor processor = com.hw.videoprocessor.VideoProcessor.processor(activity);
                    processor.input(sourcePath);
                    processor.output(compressedPath);
                    processor.outWidth(outWidth);
                    processor.outHeight(outHeight);
                    processor.bitrate(outBitrate);
                    processor.progressListener(progress -> {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        // The listener value is multiplied by 100 and truncated before it goes out
                        // as message 1.
                        message.obj = (int) (progress * 100);
                        handler.sendMessage(message);
                    });
                    processor.process();
                    // Reached only if process returns without throwing, so sourcePath switches to
                    // the compressed file only on success.
                    sourcePath = compressedPath;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed run deletes the partial output and leaves sourcePath at the
                    // original file.
                    new File(compressedPath).delete();
                }
            }
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = sourcePath;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * 启动上传
     *
     * @param auth
     */
    private void startUpload(AliAuth auth) {
        if (auth != null) {
            // A new queue is made per upload, with this presenter receiving progress, success and
            // failure.
            uploader = new OssUploadQueue(activity, auth, this);
            uploadFiles(filePath);
        }
    }

    /**
     * 上传参考视频和封面
     *
     * @param videoPath
     */
    private void uploadFiles(String videoPath) {
        // An open name dialog from an earlier upload is dismissed before a new one is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new VideoNameDialog(activity);
        progressDialog.initAndShow();
        progressDialog.setOnNameConfirmListener(this);
        OssUploadQueue.UploadTask videoTask = new OssUploadQueue.UploadTask(new File(videoPath), "demoapp-vedio");
        // The video and the cover are queued together; onSuccess tells them apart by comparing
        // each file path with filePath and imagePath.
        OssUploadQueue.UploadTask coverTask = new OssUploadQueue.UploadTask(new File(imagePath), "demoapp-image");
        uploader.enqueue(videoTask, coverTask);
    }


    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        if (filePath.equals(task.getFile().toString())) {
            // Marks the video as done, and message 34 then shows 100% in the name dialog.
            uploadFinished = true;
            Message message = handler.obtainMessage();
            message.what = 34;
            handler.sendMessage(message);
            vedioUrl = url;
        }
        if (imagePath.equals(task.getFile().toString())) {
            imageUrl = url;
        }
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        TopAnimatedToast.create(activity).setMessage(error).show();
        progressDialog.dismiss();
    }
}
