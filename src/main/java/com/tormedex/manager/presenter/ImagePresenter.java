/*
 * Picks an image from the gallery or camera, uploads it through an OssUploadQueue, and reports the
 * uploaded URL to a KeyValueView with a key chosen from uploadType. The constructors set crop and
 * compression on an ImagePicker from the type or a given size. The picker's result reaches
 * onImageSelected, upload fetches temporary credentials and enqueues the file, and onSuccess turns
 * the type into a key. The context must be an Activity that is also a BaseActivity, because
 * picking, dialogs, messages and task execution go through those casts, and it must forward
 * onActivityResult.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;

import java.io.File;

public class ImagePresenter implements DataCallback, ImagePicker.ImagePickCallback , OssUploadQueue.UploadCallback{

    private KeyValueView callback;
    private ImagePicker photoPicker;
    private OssUploadQueue uploader;
    private Context context;
    /**
     * Name of the last picked file, used as the key only for "staffAvatar"; startUpload does not
     * touch it, so it keeps the earlier name or stays empty.
     */
    private String fileName = "" ;
    private String uploadType;
    private Task<AliAuth> authTask;

    /**
     * type must be non-null when needCrop is true, since equals is called on it. For example,
     * "Advertisement" crops to 750x200 and "AdSettingActivity" to 1080x800, while any other type
     * compresses at level 3 and crops to 500x500. Without crop, the image is compressed at level 3
     * with large compression on.
     */
    public ImagePresenter(Context context, boolean needCrop,String type) {
        this.context = context;
        uploadType = type;
        if (needCrop) {
            if (type.equals("Advertisement")) {
                photoPicker = ImagePicker.create((Activity) context);
                photoPicker.enableCrop(750, 200);
            } else if (type.equals("AdSettingActivity")) {
                photoPicker = ImagePicker.create((Activity) context);
                photoPicker.enableCrop(1080, 800);

            } else {

                photoPicker = ImagePicker.create((Activity) context);
                photoPicker.enableCompress(3);
                photoPicker.enableCrop(500, 500);
            }
        }
        else {
            photoPicker = ImagePicker.create((Activity) context);
            photoPicker.enableCompress(3);
            photoPicker.setCompressLarge(true);
        }
        photoPicker.setCallback(this);
    }
    /**
     * Both branches set the same compression, so needCrop only decides whether the caller's width
     * and height crop is added.
     */
    public ImagePresenter(Context context,boolean needCrop,String type,int width,int height){
        this.context = context;
        uploadType = type;
        if(needCrop){
            photoPicker = ImagePicker.create((Activity)context);
            photoPicker.enableCrop(width,height);
            photoPicker.enableCompress(3);
            photoPicker.setCompressLarge(true);
        }
        else{
            photoPicker = ImagePicker.create((Activity)context);
            photoPicker.enableCompress(3);
            photoPicker.setCompressLarge(true);
        }
        photoPicker.setCallback(this);
    }

    @Override
    public void attach(Object view) {
        setCallback((KeyValueView) view);
    }

    @Override
    public void detach(Object view) {
        clearCallback((KeyValueView) view);
    }

    @Override
    public void onImageSelected(String path) {
        File file = new File(path);
        fileName = file.getName();
        upload(path);
    }

    /**
     * Uploads a path the caller already has, skipping the picker and leaving fileName as it was.
     */
    public void startUpload(String path){
        upload(path);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }


    public void setCallback(KeyValueView callback) {
        this.callback = callback;
    }

    /**
     * This starts pickImage; the camera path is takePhoto.
     */
    public void pickImage(){
        photoPicker.pickImage();
    }

    public void takePhoto(){
        photoPicker.takePhotoWithPermission();
    }


    /**
     * The running queue is stopped before the view is dropped, so an upload cannot report after
     * detach; the argument is not checked.
     */
    public void clearCallback(KeyValueView callback) {
        if (uploader != null) uploader.stop();
        this.callback = null;
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        if (callback == null) return;
        // uploadType must not be null here, because a switch on a null String throws. Every case
        // except "staffAvatar" uses the type itself as the key, and so does default. For example,
        // "logo" reports (url, "logo"), while "staffAvatar" with a picked file photo.jpg reports
        // (url, "photo.jpg").
        switch (uploadType) {
            case "logo":
                callback.showKeyValue(url,"logo");
                break;
            case "details":
                callback.showKeyValue(url,"details");
                break;
            case "Advertisement":
                callback.showKeyValue(url,"Advertisement");
                break;
            case "staffAvatar":
                callback.showKeyValue(url,fileName);
                break;
            case "AdSettingActivity":
                callback.showKeyValue(url,"AdSettingActivity");
                break;
                default:
                    callback.showKeyValue(url,uploadType);
        }
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {

    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String reason) {
        ((BaseActivity) context).showMessage(reason);
    }

    @Override
    public void onCompleted(boolean success) {

    }

    @Override
    public void onCompressStart() {

    }

    private void upload(String path) {

        // The loading message is shown before executeTasks runs the task, and deliverResult
        // dismisses it before branching, so it closes on both outcomes.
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
                ((BaseActivity) context).dismissLoadingSafe();
                if (resp.isSuccess()) {
                    AliAuth auth = new AliAuth();
                    auth.setAccessKeyId(resp.getAccessKeyId());
                    auth.setAcessKeySecret(resp.getAccessKeySecret());
                    auth.setSecurityToken(resp.getSecurityToken());
                    auth.setExpiration(resp.getExpiration());
                    // A new queue replaces the previous one for each upload, so clearCallback can
                    // stop only the latest; ImagePresenter.this is passed because plain this would
                    // be the Task.
                    uploader = new OssUploadQueue(context,auth,ImagePresenter.this);
                    OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(path),"example-image");
                    uploader.enqueue(task);
                }
                else {
                    ((BaseActivity) context).showMessage(resp.getMessage());
                }
            }
        };

        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(authTask);


    }
}
