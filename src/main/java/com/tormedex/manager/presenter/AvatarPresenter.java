/*
 * Lets the user pick or shoot a cropped avatar, uploads the image, then records the resulting URL
 * on the server. The chain runs: showImageChooser opens a bottom menu, the picker reports a path
 * to onImageSelected, requestAliAuth fetches upload credentials, and uploadAliImage queues the
 * file on an OssUploadQueue. onSuccess then passes the returned URL to uploadAvatarUrl, which
 * finally tells the TextCallback. The host Activity must forward onActivityResult so the picker
 * can finish, and imagePath carries the chosen file between these steps.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.TextCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.VideoEventLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AvatarPresenter implements DataCallback, ImagePicker.ImagePickCallback, OssUploadQueue.UploadCallback {

    private Context context;
    private OssUploadQueue uploader;
    private ImagePicker photoPicker;
    private BottomMenuDialog imageDialog;
    private TextCallback callback;
    /**
     * Set by onImageSelected and read only when the upload is queued, so a second pick made before
     * credentials arrive replaces the file that is uploaded.
     */
    private String imagePath;
    private Task<AliAuth> authTask;
    Task<BaseResponse> avatarTask;

    /**
     * The context must be an Activity because the picker is created from a cast; the crop size is
     * fixed at 300 by 300.
     */
    public AvatarPresenter(Context context) {
        this.context = context;
        photoPicker = ImagePicker.create((Activity)context);
        photoPicker.enableCrop(300,300);
        photoPicker.setCallback(this);
    }


    @Override
    public void attach(Object callback) {
        setCallback((TextCallback) callback);
    }

    @Override
    public void detach(Object callback) {
        clearCallback((TextCallback) callback);
    }

    /**
     * Without this forwarding the picker never hears back from the gallery or camera, and
     * onImageSelected is never called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }



    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    /**
     * The argument is not used: the callback is always cleared, and a running upload is stopped so
     * it cannot report into a view that has gone.
     */
    public void clearCallback(TextCallback callback) {
        this.callback = null;
        if (uploader != null) uploader.stop();
    }


    public void showImageChooser(){
        // A chooser still open from an earlier call is dismissed before a new one replaces it, so
        // only one menu shows at a time.
        if (imageDialog != null && imageDialog.isShowing()) imageDialog.dismiss();
        imageDialog = new BottomMenuDialog(context,"上传头像");
        imageDialog.build();
        imageDialog.setListener(new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onFirstOption() {
                photoPicker.pickImage();
            }

            @Override
            public void onSecondOption() {
                photoPicker.takePhotoWithPermission();
            }

            @Override
            public void onThirdOption() {
                VideoEventLogger.onVideo(this);
            }
        });
    }

    @Override
    public void onImageSelected(String path) {

        // An empty or null path ends the chain here, and no credential request is sent.
        if (TextUtils.isEmpty(path)) return;
        imagePath = path;
        requestAliAuth();
    }

    public void requestAliAuth() {
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                AliAuth resp;
                if (TextUtils.isEmpty("http://server.example")) {
                    resp = ModelUtils.buildModel(AliAuth.class);
                } else {
                    resp = new SecureRequest<AliAuth>(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(AliAuth resp) {
                // The loading dialog from requestAliAuth is closed before branching, so it goes
                // away on both success and failure.
                LoadingDialogHelper.dismissDialog();
                if (resp.isSuccess()) {
                    // Credentials are copied field by field into a new AliAuth, and that copy is
                    // what the upload queue receives.
                    AliAuth auth = new AliAuth();
                    auth.setAccessKeyId(resp.getAccessKeyId());
                    auth.setAcessKeySecret(resp.getAccessKeySecret());
                    auth.setSecurityToken(resp.getSecurityToken());
                    auth.setExpiration(resp.getExpiration());
                    uploadAliImage(auth);
                }
                else {
                    TopAnimatedToast.create(context).setMessage(resp.getMessage()).show();
                }
            }
        };

        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(authTask);
    }

    private void uploadAliImage(AliAuth auth){

        // A new queue is built for each upload and replaces the field, so clearCallback can stop
        // only the latest one.
        uploader = new OssUploadQueue(context,auth,this);
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(imagePath),"example-image");
        uploader.enqueue(task);
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        uploadAvatarUrl(url);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {

    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String reason) {
        // A failed upload only shows a toast, so the server URL step is not reached.
        TopAnimatedToast.create(context).setMessage("头像上传失败"+ reason).show();
    }

    @Override
    public void onCompleted(boolean success) {

    }

    @Override
    public void onCompressStart() {

    }

    /**
     * 上传头像
     * @param avatarUrl
     */
    private void uploadAvatarUrl(final String avatarUrl) {
        // The URL is sent under the key "avater" exactly as spelled; the server reads this name.
        avatarTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                if (TextUtils.isEmpty("http://server.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("avater", avatarUrl);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/update/headUrl", params, UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse resp) {
                LoadingDialogHelper.dismissDialog();
                if (resp.isSuccess()) {

                    // The callback is null after detach, and then the result is dropped instead of
                    // throwing.
                    if (callback != null) {
                        callback.onAvatarUpdated(avatarUrl);
                    }
                } else {

                    TopAnimatedToast.create(context).setMessage(resp.getMessage()).show();

                }
            }
        };

        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(avatarTask);
    }
}
