/*
 * Acts as a single shared presenter for a profile screen's media work. It shows avatar,
 * video-source and date dialogs, requests runtime permissions, launches the file picker or camera,
 * checks returned videos and compresses large ones on a worker thread. It also fetches upload
 * credentials and the cached user. Every result is fanned out to each registered AliAuthView2, and
 * the dialog methods cast each view to Activity, so views must be activities. Worker threads
 * report back through a static Handler, where message 1 carries a progress percentage and message
 * 2 the final video path, and request codes 1 (camera) and 2 (picker) tie the launch methods to
 * onActivityResult.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;

import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;

import app.sysinfo.DateUtil2;
import app.task.Task;

import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.activitys.information.PersonalInformationActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.AliAuthView2;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.MediaUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.VideoSourceDialog;
import com.tormedex.widget.pickerview.TimePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MediaUploadPresenter2 implements DataCallback {

    /**
     * Every notify, dialog and compression method iterates this list, so with it empty those calls
     * do nothing.
     */
    private List<AliAuthView2> views = new ArrayList<>();
    private static MediaUploadPresenter2 instance;
    private BottomMenuDialog photoDialog;
    private VideoSourceDialog videoDialog;
    TimePickerView datePicker;
    /**
     * Year bounds handed to the date picker's setRange.
     */
    private static int minYear = 1900;
    private static int maxYear = 2100;

    private Task<AliAuth> authTask;
    private AliAuth auth;
    private User user;

    private ProgressDialog progressDialog;
    /**
     * Widths above 1366 pixels are scaled down to it, and bitrates above 2 * 1024 * 1024 = 2097152
     * bits per second are capped at that value.
     */
    private int maxWidth = 1366;
    private int maxBitrate = 2 * 1024 * 1024;
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * first getInstance call must come from a thread with a Looper, normally the main thread, for
     * handleMessage to run there.
     */
    private static Handler handler;

    private MediaUploadPresenter2() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        // msg.obj is the boxed int percentage built in onProgress.
                        int progress = (int) msg.obj;
                        progressDialog.updateProgress(progress, "等待压缩视频!");
                        break;
                    case 2:
                        // Message 2 arrives after a successful compression or when none was
                        // needed; it closes the dialog and hands the path to every view.
                        progressDialog.dismiss();
                        String compressedPath = (String) msg.obj;
                        for (AliAuthView2 view : views){
                            view.onVideoFileChosen(compressedPath);
                        }
                        break;
                }
            }
        };
    }

    private void failCompression(final Activity activity){
        // Posted because the caller is the worker thread, which must not touch the dialog
        // directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                TopAnimatedToast.create(activity).setMessage("视频压缩失败!").show();
            }
        });
    }

    private void notifyVideoPicked(String videoPath){
        for (AliAuthView2 view : views){
            view.onVideoPicked(videoPath);
        }
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MediaUploadPresenter2 getInstance(){
        if (instance == null){
            instance = new MediaUploadPresenter2();
        }
        return instance;
    }

    @Override
    public void attachView(Object view) {
        addView((AliAuthView2) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((AliAuthView2) view);
    }

    public void showAvatarDialog(){
        for (AliAuthView2 view : views){
            // The previous dialog is dismissed before being replaced, so with several views only
            // the dialog built for the last one stays referenced.
            if (null != photoDialog && photoDialog.isShowing()){
                photoDialog.dismiss();
            }
            photoDialog = new BottomMenuDialog((Activity) view, "上传头像");
            photoDialog.build();
            // The view is cast to BottomMenuDialog.BottomMenuListener, so each view must implement
            // that interface as well.
            photoDialog.setListener((BottomMenuDialog.BottomMenuListener) view);
        }
    }

    public void showVideoPickerDialog(){
        for (AliAuthView2 view : views){
            if (null != videoDialog && videoDialog.isShowing()){
                videoDialog.dismiss();
            }
            videoDialog = new VideoSourceDialog((Activity) view);
            videoDialog.build();// 弹出popwindows
            // A library choice leads to the storage permission flow and recording leads to the
            // camera permission flow; both end in startActivityForResult calls that
            // onActivityResult handles.
            videoDialog.setListener(new VideoSourceDialog.OnSourceSelectedListener() {
                @Override
                public void onChooseFromLibrary() {
                    // 从视频库选择
                    requestStoragePermission((Activity) view);
                }

                @Override
                public void onTakeVideo() {
                    // 打开相机
                    requestCameraPermission((Activity) view);
                }
            });
        }
    }

    public void loadAliAuth(){
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                // The literal is not empty, so the request branch always runs.
                if (TextUtils.isEmpty("http://backend.example")){
                    return ModelUtils.buildModel(AliAuth.class);
                }else {
                    return new SecureRequest<>(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(AliAuth result) {
                // A failed response is dropped silently, and auth keeps its previous value.
                if (result.isSuccess()){
                    // A fresh object holding only the four credential fields is stored and pushed
                    // to every view.
                    auth = new AliAuth();
                    auth.setAccessKeyId(result.getAccessKeyId());
                    auth.setAcessKeySecret(result.getAccessKeySecret());
                    auth.setSecurityToken(result.getSecurityToken());
                    auth.setExpiration(result.getExpiration());
                    notifyAuthUpdated(auth);
                }
            }
        };
        MyApplication.getAppCache().submit(authTask);
    }

    public void clearSelectedVideo(){
        // Sends an empty path to every view through the same callback that reports a picked video.
        notifyVideoPicked("");
    }

    private void notifyAuthUpdated(AliAuth auth){
        if (null != auth){
            for (AliAuthView2 view : views){
                view.onAuth(auth);
            }
        }
    }

    public void loadUserFromCache(){
        String userToStr = UserPrefs.getString("userToStr");
        // Gson returns null for a null or empty string, and both notify methods skip a null user.
        user = new Gson().fromJson(userToStr, User.class);
        notifyUserUpdated(user);
        notifyUserName(user);
    }

    private void notifyUserUpdated(User user){
        if (null != user){
            for (AliAuthView2 view : views){
                view.onUserLoaded(user);
            }
        }
    }

    private void notifyUserName(User user) {
        if (null != user) {
            for (AliAuthView2 view : views) {
                // Falls back to the nickname when the actual name is null or empty.
                if (TextUtils.isEmpty(user.getActualName())) {
                    view.onTagSelected(user.getNickname());// 成员名称
                } else {
                    view.onTagSelected(user.getActualName());
                }
            }
        }
    }

    public void requestStoragePermission(final Activity activity) {
        // On grant the file picker opens; on denial StoragePermissionDenied shows a dialog leading
        // to the settings page.
        AndPermission.with(activity).runtime()
                .permission(Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                openFilePicker(activity);
            }
        }).onDenied(new StoragePermissionDenied(this, activity)).start();
    }

    private void requestCameraPermission(final Activity activity) {
        // Recording needs the storage, microphone and camera groups together; when they are not
        // granted, CameraPermissionDenied shows its settings dialog.
        AndPermission.with(activity).runtime().permission(
                Group.STORAGE, Group.MICROPHONE, Group.CAMERA
        ).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                startVideoCapture(activity);
            }
        }).onDenied(new CameraPermissionDenied(this, activity)).start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, PersonalInformationActivity activity) {
        // Code 2 comes from openFilePicker. A picked file is accepted only if its path resolves,
        // its extension equals ".mp4" exactly (case-sensitive, so ".MP4" fails) and its duration
        // is at most 60 in getVideoDuration's units. Each failed check shows its own toast
        // instead.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            // A null Intent or a missing URI ends handling without a message.
            Uri uri = data != null ? data.getData() : null;
            if (null != uri) {
                String filePath = MediaFileUtils.getRealPathFromUri(activity, uri);
                if (!TextUtils.isEmpty(filePath)){
                    String extensionWithDot = MediaFileUtils.getExtensionWithDot(filePath);
                    if (extensionWithDot.equals(".mp4")){
                        long videoDuration = MediaFileUtils.getVideoDuration(filePath);
                        if (videoDuration <= 60){
                            notifyVideoPicked(filePath);
                        }else {
                            TopAnimatedToast.create(activity).setMessage("视频时长不能大于1分钟!").show();
                        }
                    }else {
                        TopAnimatedToast.create(activity).setMessage("仅可上传mp4格式文件!").show();
                    }
                }else {
                    TopAnimatedToast.create(activity).setMessage("无效文件请检查!").show();
                }
            }
        }
        // Code 1 comes from startVideoCapture; recorded videos skip the format and duration
        // checks, and the resolved path is passed on even if it is empty.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (null != uri){
                String filePath = MediaFileUtils.getRealPathFromUri(activity, uri);
                notifyVideoPicked(filePath);
            }
        }
    }

    public void saveUser(User user){// 接收修改完用户信息
        if (null != user){
            for (AliAuthView2 view : views){
                // The same JSON is written once per view, and nothing is saved when no view is
                // registered; each view then reloads the user.
                UserPrefs.putString("userToStr", new Gson().toJson(user));
                view.loadUser();
            }
        }
    }

    public void addView(AliAuthView2 view){
        if (null != view && !views.contains(view)){
            views.add(view);
        }
    }

    public void showDatePicker(long date) {
        for (final AliAuthView2 target : views) {
            final Activity activity = (Activity) target;
            // One picker is built per view and the field keeps the last one, while each picker's
            // listener reports only to its own view.
            datePicker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
            datePicker.setRange(minYear, maxYear);// 设置可选时间段
            datePicker.setDate(new Date(date));
            datePicker.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Formatting with datePattern and parsing the text back drops whatever the
                    // pattern does not hold, so the view receives millis normalized to that
                    // pattern.
                    String dateStr = DateUtil2.formatDateTime(date.getTime(), DateUtil2.datePattern);
                    Date parseDate = DateUtil2.parseDate(dateStr, DateUtil2.datePattern);
                    long time = parseDate.getTime();
                    target.onBirthdaySelected(time);
                }
            });
        }
    }

    public void removeView(AliAuthView2 view){
        if (null != view){
            views.remove(view);
        }
    }

    public void notifyHeadImageUrl(String url){
        // Null or empty URLs are not forwarded.
        if (!TextUtils.isEmpty(url)){
            for (AliAuthView2 view : views){
                view.onHeadImageUrl(url);
            }
        }
    }

    public void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // The chooser's result arrives in onActivityResult with request code 2.
            activity.startActivityForResult(
                    Intent.createChooser(intent, "请选择文件"),
                    2);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            TopAnimatedToast.create(activity).setMessage("请安装文件管理器!").show();
        }
    }

    private void startVideoCapture(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);// 选择Camera
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        // durationLimit is the platform's capture limit in seconds; 60 matches the bound checked
        // for picked videos.
        intent.putExtra("android.intent.extra.durationLimit", 60);// 1分钟
        // When no app can record video, nothing is launched and no message is shown.
        if (null != intent.resolveActivity(activity.getPackageManager())) {
            activity.startActivityForResult(intent, 1);
        }
    }

    public void compressVideo(final String source){
        for (final AliAuthView2 view : views){
            // Each view gets its own dialog and worker thread, but the progressDialog field ends
            // up holding the last view's dialog, which is the one messages 1 and 2 update and
            // close.
            if (null != progressDialog && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog((Activity)view);
            progressDialog.initView();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String compressedPath = MediaUtils.getStoragePath("tormedex/compressionVideo");
                    File file = new File(compressedPath);
                    // If the directory cannot be created, the dialog is closed and a toast is
                    // shown on the handler thread, and no message 2 is sent.
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            handler.post(() -> {
                                progressDialog.dismiss();
                                TopAnimatedToast.create((Activity)view).setMessage("创建文件失败!").show();
                            });
                            return;
                        }
                    }
                    // A random UUID name gives each run a distinct output file in the compression
                    // directory.
                    compressedPath = MediaUtils.getStoragePath("tormedex/compressionVideo") + UUID.randomUUID().toString() + ".mp4";
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(source);
                    // 1.获取原始视频的码率和宽,高
                    int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // A video whose bitrate is not known is taken as within the limit.
                    String bitrateStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    int bitrate = null == bitrateStr ? maxBitrate : Integer.parseInt(bitrateStr);
                    int outWidth;
                    int outHeight;
                    int outBitrate;
                    // 2.根据规则计算压缩后的码率
                    if (width > maxWidth || bitrate > maxBitrate){
                        // 需要压缩
                        if (width > maxWidth){
                            outWidth = maxWidth;
                            // Height keeps the original aspect ratio and is truncated toward zero.
                            outHeight = (int) (outWidth * ((float)height/width));
                        }else {
                            outWidth = width;
                            outHeight = height;
                        }
                        // 默认码率不能大于最大码率
                        if (bitrate > maxBitrate){
                            outBitrate = maxBitrate;
                        }else {
                            outBitrate = bitrate;
                        }
                        // 开始压缩
                        try {
                            VideoProcessor.Processor processor = VideoProcessor.processor((Activity) view);
                            processor.input(source);
                            processor.output(compressedPath);
                            processor.outWidth(outWidth);
                            processor.outHeight(outHeight);
                            processor.bitrate(outBitrate);
                            processor.progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float v) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    // The progress fraction is scaled by 100 and truncated, so
                                    // 0.427 becomes 42.
                                    message.obj = (int) (v * 100);
                                    handler.sendMessage(message);// 将压缩进度发送到主线程更新UI
                                }
                            });
                            processor.process();
                        } catch (Exception e) {
                            // After a caught exception, the dialog is dismissed and message 2 is
                            // not sent.
                            e.printStackTrace();
                            failCompression((Activity) view);
                            return;
                        }
                    }else {
                        compressedPath = source;// 无需压缩
                    }
                    // 3.将压缩好的文件路径发送到主线程,供其他需要用到的地方使用
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = compressedPath;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }
}
