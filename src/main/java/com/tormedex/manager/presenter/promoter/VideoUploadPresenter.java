/*
 * Lets the user pick an mp4 video and uploads it with a cover frame to object storage, then
 * reports both remote URLs and the duration to the attached OperationView. Control runs from
 * pickVideo through the storage permission request and the system picker with request code 2.
 * onActivityResult then extracts the cover and duration and checks the size, optionally
 * compressing on a worker thread that reports back through handler. fetchUploadAuth then obtains
 * temporary credentials for an OssUploadQueue whose callbacks land in this class. videoPath,
 * imagePath and progressDialog are shared along that chain, so each step reads what the previous
 * one set.
 */
package com.tormedex.manager.presenter.promoter;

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
import com.hw.videoprocessor.VideoProcessor;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OperationView;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.DialogUtils;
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
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.manager.view.TopAnimatedToast;

import java.io.File;
import java.util.UUID;

public class VideoUploadPresenter implements DataCallback , OssUploadQueue.UploadCallback {

    /**
     * Handler message codes: progress carries an Integer percentage in obj, and completion carries
     * the path to upload.
     */
    private static final int MSG_COMPRESS_PROGRESS = 1;
    private static final int MSG_COMPRESS_COMPLETE = 2;

    private Activity activity;
    private OperationView view;

    private ProgressDialog progressDialog;
    private OssUploadQueue uploader;

    private Task<AliAuth> authRequest;

    private String compressDir;

    /**
     * A width above 1366 pixels or a bitrate above 2097152 (2*1024*1024) triggers compression;
     * METADATA_KEY_BITRATE reports bits per second.
     */
    private int maxWidth=1366;
    private int maxBitrate=1024*1024*2;
    /**
     * Computed on each compression run and read only inside compressVideo.
     */
    private int targetWidth;
    private int targetHeight;
    private int targetBitrate;

    /**
     * Local cover image path; it starts empty, changes only when a cover frame is saved, and the
     * upload callbacks compare task paths against it.
     */
    private String imagePath="";
    /**
     * Path that is actually uploaded: the picked file, replaced by the compressed file's path when
     * compression completes.
     */
    private String videoPath;

    /**
     * Filled by the upload success callback and passed together to onVideoUploaded.
     */
    private String remoteImageUrl;
    private String remoteVideoUrl;

    /**
     * Duration of the picked file from MediaFileUtils, forwarded unchanged to the view.
     */
    private int videoDuration;


    /**
     * Per instance, created by the instance initializer, so compression messages reach the
     * presenter that started the compression.
     */
    private Handler handler;

    /**
     * The activity hosts every dialog and toast and receives the picker result, so it must forward
     * onActivityResult here.
     */
    public VideoUploadPresenter(Activity activity) {
        this.activity = activity;
    }


    {
        // The instance initializer runs before the constructor body. The no-argument Handler binds
        // to the Looper of the constructing thread, so the presenter must be built on a thread
        // with a Looper. Messages sent from the compression thread are then handled on that
        // Looper's thread, where the dialog is updated.
        handler= new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_COMPRESS_PROGRESS:
                        // Unboxes the Integer percentage set by the compression progress listener.
                        int progress = (int) msg.obj;
                        progressDialog.updateProgress(progress,"等待压缩视频！");
                        break;
                    case MSG_COMPRESS_COMPLETE:
                        progressDialog.updateProgress(100,"压缩完成！");
                        progressDialog.dismiss();
                        // Either the compressed output or, when compression was skipped or failed,
                        // the original path.
                        videoPath =(String) msg.obj;
                        fetchUploadAuth();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Attaches the view; the argument must be an OperationView or the cast throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object view) {
        setView((OperationView) view);
    }

    @Override
    public void onFailure(Object view) {
        clearView((OperationView) view);
    }






    /**+---------------------------------------------------+**/
    /**+********      数据交互和UI交互逻辑        *********+**/
    /**+---------------------------------------------------+**/

    public void pickVideo(){
        requestStoragePermission();
    }

    /**
     * The explanation dialog appears first and is dismissed on either outcome. A grant opens the
     * picker, and a denial offers a dialog that opens the system permission page.
     */
    public void requestStoragePermission() {
        SingleButtonDialog dialog = DialogUtils.showPermissionDialog(activity,
                "存储权限场景使用说明\n\n开启访问系统相册权限用于展示，上传，分享，保存等，更好的提供功能体验",
                "我知道了");
        AndPermission.with(activity).runtime().permission(Group.STORAGE)
                .onGranted(data -> {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    openFilePicker(activity);
                })
                .onDenied(data -> {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!","开启权限",()->{
                        PermissionPageManager.getInstance(activity).openPermissionPage();
                    }).show();
                })
                .start();
    }

    /**
     * Acts only on request code 2 from openFilePicker with RESULT_OK; a missing intent or URI ends
     * without any message.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if(data!=null) {
                uri= data.getData();
            }
            if(uri!=null) {
                String videoPath = MediaFileUtils.getRealPathFromUri(activity, uri);
                if(!TextUtils.isEmpty( videoPath)){
                    // Only the .mp4 extension passes; any other shows a toast and nothing is
                    // uploaded.
                    if(MediaFileUtils.getExtensionWithDot(videoPath).equals(".mp4")){
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath);

                        // Takes the sync frame closest to 1 microsecond, the first keyframe near
                        // the start, as the cover.
                        Bitmap originBitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                        String coverDir = PathHelper.getDirPath("demoapp/参考视频");
                        PathHelper.createDir(coverDir);
                        String coverFileName = PathHelper.getDirPath("demoapp/参考视频")+ UUID.randomUUID().toString() + ".jpg";
                        // If saving fails, imagePath keeps its previous value.
                        if( BitmapSaver.saveBitmap(originBitmap,activity,coverFileName,coverDir)){
                            imagePath=coverFileName;
                        }

                        videoDuration = MediaFileUtils.getVideoDuration(videoPath);
                        // The field holds the picked file until compression completes and replaces
                        // it.
                        this.videoPath=videoPath;

                        // Files below 150 in the unit getFileSize returns for mode 3 go straight
                        // to upload. Larger ones are compressed first, and compression completion
                        // also ends in fetchUploadAuth.
                        if(FileSizeUtils.getFileSize(videoPath,3)<150){
                            fetchUploadAuth();
                        }else {
                            compressVideo(videoPath);
                        }
                    }else {
                        TopAnimatedToast.create(activity)
                                .setMessage("仅可上传mp4格式文件!")
                                .show();
                    }
               }else {
                    TopAnimatedToast.create(activity)
                            .setMessage("无效文件请检查!")
                            .show();
               }
            }
        }
    }

    /**
     * Request code 2 must match the check in onActivityResult; when no activity can handle the
     * chooser, a toast is shown instead.
     */
    public void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "请选择文件！"), 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            TopAnimatedToast.create(activity)
                    .setMessage("请安装文件管理器!")
                    .show();
        }
    }





    /**+---------------------------------------------------+**/
    /**+********            业务逻辑              *********+**/
    /**+---------------------------------------------------+**/



    public void compressVideo(String videoPath){
        // Closes any dialog still showing, so the field tracks only one progress dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.initView();
        // Metadata reading and transcoding run on a new thread, and results return only through
        // handler.
        new Thread(() -> {
            String compressionPath=videoPath;
            compressDir = MediaUtils.getStoragePath("demoapp/compressionVideo");
            PathHelper.createDir(compressDir);
            File dir = new File(compressDir);
            // Fallback after PathHelper.createDir: if the directory still does not exist and
            // mkdirs fails, the error is shown through handler and nothing is uploaded.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    handler.post(() -> {
                        progressDialog.dismiss();
                        TopAnimatedToast.create(activity)
                                .setMessage("创建文件失败!")
                                .show();
                    });
                    return;
                }
            }
            compressionPath=MediaUtils.getStoragePath("demoapp/compressionVideo") +  UUID.randomUUID().toString() + ".mp4";

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String bitrateValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // A single missing metadata value leaves all three at 0, which skips compression and
            // uploads the original.
            boolean metadataKnown = widthValue != null && heightValue != null && bitrateValue != null;
            int originWidth = metadataKnown ? Integer.parseInt(widthValue) : 0;
            int originHeight = metadataKnown ? Integer.parseInt(heightValue) : 0;
            int originBitrate = metadataKnown ? Integer.parseInt(bitrateValue) : 0;

            boolean needCompression=false;
            // Example: 1920x1080 at 8000000 bps gives targetWidth 1366, targetHeight
            // (int)(1366*0.5625)=768 and bitrate 2097152. 1280x720 at 3000000 keeps 1280x720 and
            // only caps the bitrate.
            if(originWidth>maxWidth ||originBitrate>maxBitrate){
                needCompression=true;
                if(originWidth>maxWidth){
                    targetWidth=maxWidth;
                    targetHeight= (int) (maxWidth*(originHeight/(float)originWidth));
                }else {
                    targetWidth=originWidth;
                    targetHeight=originHeight;
                }
                targetBitrate=originBitrate>maxBitrate?maxBitrate:originBitrate;
                try {
                    //需要进行输出分辨率的调整
                    VideoProcessor.Processor vc = VideoProcessor.processor(activity);
                    vc.input(videoPath);
                    vc.output(compressionPath);
                    vc.outWidth(targetWidth);
                    vc.outHeight(targetHeight);
                    vc.bitrate(targetBitrate);
                    vc.progressListener(progress -> {
                        Message message=handler.obtainMessage();
                        message.what= MSG_COMPRESS_PROGRESS;
                        // The listener value is multiplied by 100 and truncated to the int
                        // percentage the handler unboxes.
                        message.obj=(int)(progress*100);
                        handler.sendMessage(message);
                    });
                    vc.process();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes any partial output; with needCompression false, the original path is
                    // sent instead.
                    new File(compressionPath).delete();
                    needCompression=false;
                }
            }

            // Completion is posted even after the catch block swallows an exception. Only the
            // mkdirs failure returns without posting; it closes the dialog and shows a message.
            if(!needCompression){
                compressionPath=videoPath;
            }
            Message message=handler.obtainMessage();
            message.what= MSG_COMPRESS_COMPLETE;
            message.obj=compressionPath;
            handler.sendMessage(message);
        }).start();

    }

    /**
     * Shows a loading message and submits the credential request through
     * MyApplication.getAppCache(). On success, the four credential fields are copied into a new
     * AliAuth for startUpload. On failure, only a toast appears.
     */
    public void fetchUploadAuth() {
        authRequest = new Task<AliAuth>() {

            @Override
            public AliAuth compute() {
                AliAuth model = null;
                // without a server address, locally built model data is used
                if (TextUtils.isEmpty("http://server.example")) {
                    model = ModelUtils.buildModel(AliAuth.class);
                } else {
                    SecureRequest secureRequest = new SecureRequest(AliAuth.class);
                    String desToken = UserPrefs.getDesToken();
                    model = (AliAuth) secureRequest.execute(ApiUrls.aliAccess, null, desToken);
                }
                return model;
            }

            @Override
            public void deliverResult(AliAuth result) {
                LoadingDialogHelper.dismissDialog();
                if (result.isSuccess()) {
                    AliAuth auth = new AliAuth();
                    auth.setAccessKeyId(result.getAccessKeyId());
                    auth.setAcessKeySecret(result.getAccessKeySecret());
                    auth.setSecurityToken(result.getSecurityToken());
                    auth.setExpiration(result.getExpiration());
                    startUpload(auth);
                } else {
                    TopAnimatedToast.create(activity)
                            .setMessage(result.getMessage())
                            .show();
                }
            }
        };
        LoadingDialogHelper.showMessage(activity,"");
        MyApplication.getAppCache().submit(authRequest);
    }

    /**
     * Builds a fresh OssUploadQueue for every upload with this presenter as its callback; null
     * credentials mean nothing is uploaded.
     */
    private void startUpload(AliAuth auth) {
        if (auth != null) {
            uploader = new OssUploadQueue(activity,auth,this);
            uploadFiles( videoPath );
        }
    }

    private void uploadFiles(String path) {
        // Replaces the compression dialog, if it is still showing, with a new one for upload
        // progress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.initView();

        // Both tasks are built from the path strings held in fields, so the callbacks match them
        // back with equals on task.getFile().toString().
        OssUploadQueue.UploadTask taskImage = new OssUploadQueue.UploadTask(new File(imagePath), "demoapp-image");
        OssUploadQueue.UploadTask taskVideo = new OssUploadQueue.UploadTask(new File(path),"demoapp-vedio");
        // The video is enqueued ahead of the cover. The view is notified when the cover succeeds;
        // see onSuccess.
        uploader.enqueue(taskVideo,taskImage);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {
        // Only video progress moves the dialog; cover progress is ignored.
        if (videoPath.equals(task.getFile().toString())) {
            progressDialog.updateProgress((int) progress, "上传文件！");
        }
    }

    /**
     * Each finished task is matched against videoPath and imagePath to store its URL. The view is
     * notified only when the cover finishes, with whatever remoteVideoUrl holds at that moment and
     * an empty third argument.
     */
    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String remoteUrl) {
        if(videoPath.equals(task.getFile().toString())){
            progressDialog.updateProgress(100, "上传完成！");
            progressDialog.dismiss();
            remoteVideoUrl = remoteUrl;
        }
        if(imagePath.equals(task.getFile().toString())){
            progressDialog.updateProgress(100, "上传完成！");
            progressDialog.dismiss();
            remoteImageUrl = remoteUrl;
        }
        if(imagePath.equals(task.getFile().toString())){
            view.onVideoUploaded( remoteImageUrl,remoteVideoUrl,"", videoDuration);
        }
    }

    /**
     * A failed task shows its message and closes the dialog; the view is not notified.
     */
    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String errorMessage) {
        TopAnimatedToast.create(activity)
                .setMessage(errorMessage)
                .show();
        progressDialog.dismiss();
    }

    /**
     * Unlike clearView, this accepts null and leaves the uploader alone.
     */
    public void setView(OperationView view) {
        this.view=view;
    }


    /**
     * Detaches the view and stops the upload queue, if one was created.
     */
    public void clearView(OperationView view) {
        this.view=null;
        if(uploader!=null){
            uploader.stop();
        }
    }

}
