/*
 * Lets the user pick or capture photos and videos, compresses a chosen video when it is too wide
 * or its bitrate too high, fetches storage credentials, uploads every selected file, and gives the
 * resulting URLs to registered DetailPhotoView listeners. checkPermissionAndPick opens a bottom
 * menu; the gallery, the ImagePicker camera or the system video recorder report back through
 * onActivityResult or onImageSelected, which fill selectedPaths. Videos go through compressVideo
 * on a background thread that posts progress and completion to mainHandler, and completion runs
 * authLoader just as image selections do directly. Credentials start uploadFiles, and onSuccess
 * and onFailure count the tasks until all are accounted for; the host must be a BaseActivity that
 * forwards onActivityResult here.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hw.videoprocessor.util.VideoProgressListener;
import app.task.Task;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.DetailPhotoView;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.MediaUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.manager.view.picker.PickerImageEngine;
import com.tormedex.manager.utils.PermissionPageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaUploadPresenter implements
        DataCallback, OssUploadQueue.UploadCallback, ImagePicker.ImagePickCallback {

    private final Context context;
    private Task<AliAuth> authLoader;
    /**
     * Paths to upload; each new selection replaces the list, and uploadFiles reads it once
     * credentials arrive.
     */
    private List<String> selectedPaths;
    private OssUploadQueue uploader;
    private BottomMenuDialog dialog;
    private ImagePicker picker;
    private AliAuth aliAuth;
    /**
     * Listeners notified when a batch finishes; addListener ignores null and duplicates.
     */
    private final List<DetailPhotoView> listeners = new ArrayList<>();
    private String bucketName;
    /**
     * totalCount and uploadedCount track one batch: total starts at the number of paths, each
     * failure lowers it, each success raises uploadedCount, and the batch is done when the two
     * match.
     */
    private int totalCount = 0;
    private int uploadedCount = 0;
    private List<DetailPhotoBean> photos = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Output path of the last video processed, or the source path when compression was skipped or
     * failed; uploadFiles compares each path with it to choose the video bucket.
     */
    private String compressedPath;
    /**
     * True for image-only selections; compressVideo sets it false so uploadFiles can pick out the
     * video path.
     */
    private boolean isImage = true;

    //视频压缩参数
    private int outWidth;
    private int outHeight;
    private int outBitrate;
    /**
     * Videos wider than maxWidth are scaled down to that width, and bitrates above maxBitrate are
     * capped to it.
     */
    private int maxWidth = 1366;
    private int maxBitrate = 2097152;

    /**
     * Only the exact value 选择上传方式 leads to the image-only menu; anything else, including this
     * initial empty string, leads to the mixed menu.
     */
    String uploadType = "";

    /**
     * Static, so all instances share it, and each constructor replaces it with a handler that acts
     * on the newest presenter.
     */
    private static Handler mainHandler;

    public MediaUploadPresenter(Context context) {
        this.context = context;
        initAuthLoader();

        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on the main thread for the progress dialog and the upload start to run
        // there.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 carries compression progress as an integer percent; message 2 carries
                // the final video path and starts the credential request that leads to the upload.
                switch (msg.what) {
                    case 1:
                        int progress = (Integer) msg.obj;
                        progressDialog.updateProgress(progress, "等待压缩视频!");
                        break;

                    case 2:
                        progressDialog.dismiss();
                        String path = (String) msg.obj;
                        // The video path is appended to a list that holds either the images picked
                        // alongside it or nothing, for a recorded video.
                        selectedPaths.add(path);
                        ((BaseActivity) context).showLoadingDialog();
                        ((BaseActivity) context).executeTasks(authLoader);
                        break;
                }
            }
        };

        // Photos taken through ImagePicker come back through onImageSelected.
        picker = ImagePicker.create((Activity) this.context);
        picker.setCallback(this);
    }

    /**
     * Both menu builders dismiss a menu that is still showing, so only one is open at a time.
     */
    private void showChooseDialog(String uploadType) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(context, uploadType);
        dialog.build();
        dialog.setListener(new BottomMenuDialog.BottomMenuListener() {

            @Override
            public void onFirstOption() {
                //说明：图片选择
                SelectionCreator selector = Matisse.from((Activity) context).choose(MimeType.ofImage());
                // Image-only gallery with at most 10 items; its result returns with request code
                // 101.
                selector.showSingleMediaType(true);
                selector.countable(true);
                selector.maxSelectable(10);
                selector.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                selector.thumbnailScale(0.85f);
                selector.imageEngine(new PickerImageEngine());
                selector.theme(R.style.Matisse_Zhihu);
                selector.forResult(101);
            }

            @Override
            public void onSecondOption() {
                picker.takePhotoWithPermission();
            }

            @Override
            public void onThirdOption() {
                //说明：视频录制
                //意图对象：打开系统自带的摄像Intent,对调用系统摄像进行一些初始化设置
                Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                // The front-camera extras are hints whose effect depends on the camera app;
                // recording is limited to 60 seconds, and the result returns with request code 1.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
    }

    private void showUploadDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(context, "上传照片和视频");
        dialog.build();
        dialog.setThirdOptionVisible(true);
        dialog.setListener(new BottomMenuDialog.BottomMenuListener() {

            @Override
            public void onFirstOption() {
                //说明：图片、视频同时选择
                SelectionCreator selector = Matisse.from((Activity) context).choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.MP4));
                // Mixed gallery of JPEG, PNG and MP4 with at most 9 items, also returned with
                // request code 101 and handled the same way.
                selector.countable(true);
                selector.maxSelectable(9);
                selector.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                selector.thumbnailScale(0.85f);
                selector.imageEngine(new PickerImageEngine());
                selector.theme(R.style.Matisse_Zhihu);
                selector.forResult(101);
            }

            @Override
            public void onSecondOption() {
                picker.takePhotoWithPermission();
            }

            @Override
            public void onThirdOption() {
                //说明：视频录制
                //意图对象：打开系统自带的摄像Intent,对调用系统摄像进行一些初始化设置
                Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                // Same recording setup as the image-only menu, also returned with request code 1.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
    }

    private void initAuthLoader() {
        authLoader = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                AliAuth model;
                // A blank host gives a locally built AliAuth instead of a credential request.
                if (TextUtils.isEmpty("http://service.example")) {
                    model = ModelUtils.buildModel(AliAuth.class);
                } else {
                    SecureRequest<AliAuth> request = new SecureRequest<>(AliAuth.class);
                    model = request.execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(AliAuth result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The loading dialog closes either way; on failure nothing is uploaded and no
                // message is shown.
                if (result.isSuccess()) {
                    // The credentials are copied into a fresh AliAuth kept in a field, and the
                    // upload starts with that copy.
                    aliAuth = new AliAuth();
                    aliAuth.setAccessKeyId(result.getAccessKeyId());
                    aliAuth.setAcessKeySecret(result.getAccessKeySecret());
                    aliAuth.setSecurityToken(result.getSecurityToken());
                    aliAuth.setExpiration(result.getExpiration());
                    uploadFiles(aliAuth);
                }
            }
        };

    }

    /**
     * Each call builds a new OssUploadQueue, resets both counters and clears photos, so starting a
     * batch while another runs replaces that batch's results.
     */
    private void uploadFiles(AliAuth auth) {
        uploader = new OssUploadQueue(context, auth, this);
        uploadedCount = 0;
        totalCount = selectedPaths.size();
        photos.clear();
        ((BaseActivity) context).showLoadingMessage("上传中");
        for (String path : selectedPaths) {
            // Every path goes to the image bucket unless this is a video batch and the path equals
            // compressedPath; for example, [a.jpg, out.mp4] after compression sends a.jpg to the
            // image bucket and out.mp4 to the video bucket.
            if (isImage || !path.equals(compressedPath)) {
                bucketName = "mediaapp-image";
            } else {
                bucketName = "mediaapp-vedio";
            }
            OssUploadQueue.UploadTask task =
                    new OssUploadQueue.UploadTask(new File(path), bucketName);
            uploader.enqueue(task);
        }
    }

    /**
     * All file work runs on a new thread, which reports only through mainHandler.
     */
    private void compressVideo(String path) {
        isImage = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog((Activity) context);
        progressDialog.initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                compressedPath =
                        MediaUtils.getStoragePath("mediaapp/compressionVideo");
                File videoDir = new File(compressedPath);

                // If the output directory cannot be created, the thread returns without posting
                // completion, so the video is not uploaded.
                if (!videoDir.exists() && !videoDir.mkdirs()) {
                    ((BaseActivity) context).showMessage("创建文件失败！");
                    return;
                } else {
                    // Each output gets a random UUID name, so earlier outputs are not overwritten.
                    compressedPath =
                            MediaUtils.getStoragePath("mediaapp/compressionVideo")
                                    + UUID.randomUUID().toString() + ".mp4";
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(path);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    // Missing width or height counts as 0 and missing bitrate as maxBitrate, so a
                    // video without metadata passes both limits and is uploaded unchanged.
                    int video_width = TextUtils.isEmpty(width) ? 0 : Integer.parseInt(width);
                    int video_height = TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height);
                    int video_bitrate = TextUtils.isEmpty(bitrate) ? maxBitrate : Integer.parseInt(bitrate);
                    // Example: 1280 wide at 1000000 bps is within both limits, so compressedPath
                    // becomes the source path and no compression runs.
                    if (video_width <= maxWidth && video_bitrate <= maxBitrate) {
                        compressedPath = path;
                    } else {
                        if (video_width > maxWidth) {
                            outWidth = maxWidth;
                            // Height keeps the aspect ratio: a 1920x1080 source gives outWidth
                            // 1366 and outHeight (int)(1366 * 0.5625) = 768.
                            outHeight = (int) (maxWidth * ((float) video_height / video_width));
                        } else {
                            outWidth = video_width;
                            outHeight = video_height;
                        }

                        // A bitrate of 4000000 is capped to maxBitrate, while a lower bitrate is
                        // kept.
                        outBitrate = video_bitrate > maxBitrate ? maxBitrate : video_bitrate;

                        try {
                            com.hw.videoprocessor.VideoProcessor.Processor compressor = com.hw.videoprocessor.VideoProcessor.processor((Activity) context);
                            compressor.input(path);
                            compressor.output(compressedPath);
                            compressor.outWidth(outWidth);
                            compressor.outHeight(outHeight);
                            compressor.bitrate(outBitrate);
                            compressor.progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float percent) {
                                    Message message = mainHandler.obtainMessage();
                                    message.what = 1;
                                    // The fraction is scaled to a whole percent, so 0.42 is posted
                                    // as 42.
                                    int progress = (int) (percent * 100);
                                    message.obj = progress;
                                    mainHandler.sendMessage(message);
                                }
                            });
                            compressor.process();
                        } catch (Exception e) {
                            e.printStackTrace();
                            compressedPath = path;
                        }
                    }
                }

                // Completion is posted after both the compressed and the skipped path, carrying
                // whatever compressedPath ended as.
                Message message = mainHandler.obtainMessage();
                message.what = 2;
                message.obj = compressedPath;
                mainHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onImageSelected(String path) {
        // A camera photo starts a one-item batch at once, replacing any earlier selection.
        isImage = true;
        selectedPaths = new ArrayList<>();
        selectedPaths.add(path);
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(authLoader);
    }


    @Override
    public void attachView(Object view) {
        DetailPhotoView listener = (DetailPhotoView) view;
        addListener(listener);
    }

    @Override
    public void detachView(Object view) {
        DetailPhotoView listener = (DetailPhotoView) view;
        removeListener(listener);
    }

    public void pickMedia() {
        // uploadType is left as it was, so the menu shown follows the most recent pickMediaOfType
        // call.
        checkPermissionAndPick();
    }

    public void pickMediaOfType(String type) {
        uploadType = type;
        checkPermissionAndPick();
    }

    public void checkPermissionAndPick() {
        // Storage and camera permission groups are requested together; on denial a dialog offers
        // to open the permission page instead of picking.
        com.yanzhenjie.permission.AndPermission
                .with(context)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA)
                .onGranted(permissions -> {
                    // 已授权，可以做相应的操作
                    if (uploadType.equals("选择上传方式")) {
                        showChooseDialog(uploadType);
                    } else {
                        showUploadDialog();
                    }
                })
                .onDenied(permissions -> {
                    ConfirmDialog dialog = ConfirmDialog.create(context, "申请权限",
                            "需要储存和相机权限才能使用！",
                            "开启权限", () -> {
                                PermissionPageManager.getInstance(context).openPermissionPage();
                            });
                    dialog.show();
                })
                .start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a gallery result, the first MP4 in the list, or the first path when there is none,
        // decides whether this is a video batch.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            selectedPaths = paths;
            String path = paths.get(0);
            for (String p : paths) {
                if (MediaFileUtils.getExtensionWithDot(p).equals(".mp4")) {
                    path = p;
                    break;
                }
            }
            String extension = MediaFileUtils.getExtensionWithDot(path);
            if (extension.equals(".mp4")) {
                int count = 0;
                // Counts the MP4 items; more than one rejects the whole selection with a message,
                // and nothing is uploaded.
                for (String p : paths) {
                    String ext = MediaFileUtils.getExtensionWithDot(p);
                    if (ext.equals(".mp4")) {
                        count++;
                    }
                }
                if (count > 1) {
                    ((BaseActivity) context).showMessage("同时只能选择一个视频！");
                } else {
                    // The FileSizeUtils size is compared with 150, the limit the message states as
                    // 150M; a larger video rejects the selection.
                    double size = FileSizeUtils.getFileSize(path, 3);
                    if (size <= 150) {
                        // The source video is removed from the list so that only its compressed
                        // output, added back by message 2, is uploaded alongside the images.
                        selectedPaths.remove(path);
                        compressVideo(path);
                    } else {
                        ((BaseActivity) context).showMessage("视频不能超过150M！");
                    }
                }
            } else {
                // An image-only selection is uploaded as picked once credentials are fetched.
                isImage = true;
                ((BaseActivity) context).showLoadingDialog();
                ((BaseActivity) context).executeTasks(authLoader);
            }
        }
        // Every result is also passed to ImagePicker, which handles its own camera request.
        picker.onActivityResult(requestCode, resultCode, data);

        // For a recorded video, selectedPaths starts empty and ends up holding only the compressed
        // path.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//视频
            Uri resultUri = null;
            if (data != null) {
                resultUri = data.getData();
            }
            if (resultUri != null) {
                String videoPath = MediaFileUtils.getRealPathFromUri(context, resultUri);
                selectedPaths = new ArrayList<>();
                compressVideo(videoPath);
            }
        }
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {

    }

    @Override
    public void onCompleted(boolean success) {

    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        // Example with 3 paths: each success adds a bean, and the listeners receive the list after
        // the third success, or after two successes and one failure.
        uploadedCount++;
        DetailPhotoBean bean = new DetailPhotoBean();
        bean.setImageUrl(url);
        bean.setAddImage(false);
        // A task whose name equals the video bucket name produces a bean marked as video.
        if (task.getName().equals("mediaapp-vedio")) {
            bean.setVideo(true);
        }
        photos.add(bean);

        if (totalCount == uploadedCount) {
            // The loop runs over a copy, so a listener that detaches inside its callback does not
            // disturb the iteration.
            for (DetailPhotoView listener : new ArrayList<>(listeners)) {
                listener.showDetailPhotos(photos);
            }
            ((BaseActivity) context).dismissLoadingSafe();
        }
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String url) {
        // A failure shrinks the expected total instead of adding a bean; if all 2 files of a batch
        // fail, the total falls 2, 1, 0, matches uploadedCount 0, and listeners get an empty list.
        totalCount--;
        if (totalCount == uploadedCount) {
            for (DetailPhotoView listener : new ArrayList<>(listeners)) {
                listener.showDetailPhotos(photos);
            }
            ((BaseActivity) context).dismissLoadingSafe();
        }
    }

    public void addListener(DetailPhotoView listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DetailPhotoView listener) {
        if (listener == null) {
            return;
        }
        // Removing any listener also stops the current upload queue, even while other listeners
        // remain.
        listeners.remove(listener);
        if (uploader != null) {
            uploader.stop();
        }
    }

    @Override
    public void onCompressStart() {

    }
}
