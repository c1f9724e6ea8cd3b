/*
 * Lets a user pick a certificate image from the gallery or the camera, upload it to object storage
 * with temporary credentials, and submit the finished certificate list to the server.
 * showImageSourceDialog records the certificate type and opens a bottom menu whose options drive
 * ImagePicker. A selected path triggers requestAliAuth, and the delivered credentials start an
 * OssUploadQueue for that path. On upload success the type, file URL and file name go to the bound
 * ResultCallback, while submitCertificates posts the list as JSON and reports how many were sent.
 * bindView sets the callback; unbindView clears it and stops any running upload.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ResultCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.Certificate;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CertificateUploadPresenter implements DataCallback, ImagePicker.ImagePickCallback, OssUploadQueue.UploadCallback {
    private ResultCallback callback;
    private Context context;
    private BottomMenuDialog dialog;
    /**
     * Certificate type set by the last showImageSourceDialog call; onSuccess reports whatever
     * value is current when the upload finishes, so reopening the dialog with another type before
     * then changes the reported type.
     */
    private int type;
    private ImagePicker picker;

    /**
     * Path of the last selected image, read by startUpload once credentials arrive.
     */
    private String imagePath;

    private OssUploadQueue uploader;
    public CertificateUploadPresenter(Context context) {
        this.context = context;
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException here.
        picker = ImagePicker.create((Activity) context);
        picker.enableCompress(3);
        picker.setCallback(this);
    }

    private void startUpload(AliAuth auth) {
        // Each call replaces the previous queue, and clearCallback stops only the one held in this
        // field.
        uploader = new OssUploadQueue(context, auth, this);
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(imagePath), "example-image");
        uploader.enqueue(task);
    }

    @Override
    public void onCompressStart() {
    }

    @Override
    public void onImageSelected(String imagePath) {
        // Empty or null paths are ignored, so no credential request is made for them.
        if (!TextUtils.isEmpty(imagePath)){
            requestAliAuth();
            // startUpload reads this field, so it must hold the path by the time the credentials
            // are delivered.
            this.imagePath = imagePath;
        }
    }

    @Override
    public void bindView(Object view) {
        setCallback((ResultCallback)view);
    }

    @Override
    public void unbindView(Object view) {
        clearCallback((ResultCallback) view);
    }
    Task<BaseResponse> submitTask;
    public void submitCertificates(final ArrayList<Certificate> certificates){
        // The list is serialized now, so the task sends the list as it was when this method was
        // called.
        final String json = new Gson().toJson(certificates);
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // The URL literal is non-empty, so this check is false and the real request always
                // runs; the first branch would only build a local success response.
                if (TextUtils.isEmpty("http://eoms.example")){
                    response = new BaseResponse();
                    response.setSuccess(true);
                }else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("certificates", json);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    // The whole list travels as one JSON string under the certificates key, sent
                    // with the stored token.
                    response = request.execute("http://eoms.example/api/escorter/submit/certificates", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                // The loading dialog shown before submission is dismissed on both success and
                // failure.
                LoadingDialogHelper.dismissDialog();
                if (baseResponse.isSuccess()){
                    // The callback is null after unbindView, and then a successful submission is
                    // not reported anywhere.
                    if (callback != null)
                        callback.onCertificatesSubmitted(certificates.size());
                }else {
                    TopAnimatedToast
                            .create(context)
                            .setMessage(baseResponse.getMessage())
                            .show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(submitTask);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void clearCallback(ResultCallback callback) {
        // The argument is not compared, so whichever callback is bound gets cleared.
        this.callback = null;
        if (uploader != null){
            uploader.stop();
        }
    }

    public void showImageSourceDialog(int type) {
        this.type = type;
        // A dialog still on screen is dismissed first, so only one menu shows at a time.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(context, "上传图片");
        dialog.build();
        dialog.setListener(new BottomMenuDialog.BottomMenuListener() {

            @Override
            public void onFirstOption() {
                picker.pickImage();
            }

            @Override
            public void onSecondOption() {
                picker.takePhotoWithPermission();
            }

            @Override
            public void onThirdOption() {
                VideoEventLogger.onVideo(this);
            }
        });
    }
    private Task<AliAuth> authTask;

    public void requestAliAuth(){
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                AliAuth auth;
                // The literal is non-empty, so credentials always come from the server request.
                if (TextUtils.isEmpty("http://eoms.example")){
                    auth = ModelUtils.buildModel(AliAuth.class);
                }else {
                    SecureRequest<AliAuth> request = new SecureRequest<>(AliAuth.class);
                    auth = request.execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
                return auth;
            }

            @Override
            public void deliverResult(AliAuth aliAuth) {
                LoadingDialogHelper.dismissDialog();
                // Only the four credential fields are copied into a fresh AliAuth, so the uploader
                // gets the credentials without the response's success flag or message.
                if (aliAuth.isSuccess()){
                    AliAuth auth = new AliAuth();
                    auth.setAccessKeyId(aliAuth.getAccessKeyId());
                    auth.setAcessKeySecret(aliAuth.getAccessKeySecret());
                    auth.setSecurityToken(aliAuth.getSecurityToken());
                    auth.setExpiration(aliAuth.getExpiration());
                    startUpload(auth);
                }else {
                    TopAnimatedToast
                            .create(context)
                            .setMessage(aliAuth.getMessage())
                            .show();
                }

            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(authTask);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {

    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String fileUrl) {
        // The reported name is the local image file's name, not one taken from the uploaded URL.
        if (callback != null)
            callback.onCertificateUploaded(type, fileUrl, task.getFile().getName());
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        // The error text from the queue is appended directly to the fixed failure message.
        TopAnimatedToast
                .create(context)
                .setMessage("图片上传失败" + error)
                .show();
    }

    @Override
    public void onCompleted(boolean allSuccess) {

    }
}
