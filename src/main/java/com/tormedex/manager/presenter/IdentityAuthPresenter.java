/*
 * Runs the identity-authentication submission for an escort. submitAuthInfo stores the name,
 * birthday, ID number, address and photo path in fields. With a photo path, it fetches a temporary
 * OSS credential, uploads the file through OssUploadQueue, replaces the path with the returned url
 * and then submits; without one, it submits an empty url directly. A successful submission shows a
 * success dialog whose confirmation calls the view's onCloseRequest. Because the class implements
 * two callback interfaces, onSuccess and onFailure are overloaded: the Object versions attach or
 * detach the view, and the UploadTask versions continue or end the upload step.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.RetryCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.TopAnimatedToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IdentityAuthPresenter implements DataCallback, OssUploadQueue.UploadCallback {

    /**
     * May be null. Only the dialog confirmation uses it, and it checks for null first.
     */
    private RetryCallback view;
    private Context context;
    private MessageDialog2 authDialog;
    /**
     * Created for each upload in uploadIdCardImage; detachView stops it if one exists.
     */
    private OssUploadQueue imageUploader;
    private long birthday;
    /**
     * Held between steps. submitAuthentication reads these when its task computes, so a second
     * submitAuthInfo before then overwrites the values sent.
     */
    private String idNumber,address,idCardUrl,userName;

    public IdentityAuthPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object callback) {
        setView((RetryCallback) callback);
    }

    @Override
    public void onFailure(Object callback) {
        detachView((RetryCallback) callback);
    }

    public void showAuthSuccessDialog() {
        // An open dialog is dismissed first, so a repeated success shows only one dialog.
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }

        authDialog = new MessageDialog2(context, "认证成功", "我已知晓");
        authDialog.showDialog();
        // The listener reads view at confirm time, so a view detached in the meantime is skipped.
        authDialog.setConfirmListener(() -> {
            // notify the view once the dialog is confirmed
            if (view != null) {
                view.onCloseRequest();
            }
        });
    }

    public void setView(RetryCallback view) {
        this.view = view;
    }

    public void submitAuthInfo(String name, long birthday, String idNumber, String address, String idCardUrl) {
        this.idCardUrl = idCardUrl;
        this.userName = name;
        this.birthday = birthday;
        this.idNumber = idNumber;
        this.address = address;
        // TextUtils.isEmpty treats null and empty alike, so either one skips the upload.
        if (!TextUtils.isEmpty(idCardUrl)) {
            fetchAliAuth();
        } else {
            // no file chosen, skip upload
            this.idCardUrl = "";
            submitAuthentication();
        }
    }

    /**
     * The argument is ignored, and an uploader created earlier is stopped as well.
     */
    public void detachView(RetryCallback view) {
        this.view = null;
        if (imageUploader != null) {
            imageUploader.stop();
        }
    }

    // step 1, get OSS temp token
    Task<AliAuth> aliAuthTask;

    public void fetchAliAuth() {
        aliAuthTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(AliAuth.class);
                }
                // The credential request is sent with a null parameter map.
                HashMap<String, Object> params = null;
                return new SecureRequest<AliAuth>(AliAuth.class).execute(ApiUrls.aliAccess, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(AliAuth result) {
                LoadingDialogHelper.dismissDialog();
                // The credentials are copied field by field into a new AliAuth before the upload
                // starts.
                if (result.isSuccess()) {
                    AliAuth ali = new AliAuth();
                    ali.setAccessKeyId(result.getAccessKeyId());
                    ali.setAcessKeySecret(result.getAccessKeySecret());
                    ali.setSecurityToken(result.getSecurityToken());
                    ali.setExpiration(result.getExpiration());
                    // The loading dialog is already dismissed at this point, so no dialog is shown
                    // during the upload.
                    uploadIdCardImage(ali);
                } else {
                    TopAnimatedToast.create(context)
                            .setMessage(result.getMessage())
                            .show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(aliAuthTask);
    }

    // step2, upload idCard photo to OSS
    private void uploadIdCardImage(AliAuth aliAuth) {
        imageUploader = new OssUploadQueue(context, aliAuth, this);
        // Uploads the file at the stored local path, passing the second constructor argument to
        // the queue as given.
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(idCardUrl), "tormedex-image");
        imageUploader.enqueue(task);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double ratio) {
        // no UI
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        // The local path is replaced with the uploaded url before submitting, so on this path
        // submitAuthentication sends the remote url.
        idCardUrl = url;
        submitAuthentication();
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String msg) {
        // An upload failure ends the flow with a message; nothing is submitted, and no retry is
        // made here.
        TopAnimatedToast.create(context)
                .setMessage("身份证正面照上传失败！" + msg)
                .show();
    }

    // step 3, submit the authentication information
    Task<BaseResponse> authTask;

    /**
     * Sends the fields stored by submitAuthInfo, where idCardUrl is either the uploaded url or
     * empty.
     */
    private void submitAuthentication() {
        authTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // An empty address returns a locally built success without sending a request.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    BaseResponse fake = new BaseResponse();
                    fake.setSuccess(true);
                    return fake;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("name", userName);
                params.put("birthday", birthday);
                params.put("idNumber", idNumber);
                params.put("address", address);
                params.put("idCardUrl", idCardUrl);
                return new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/submit/authentication", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                LoadingDialogHelper.dismissDialog();
                // Only success reaches the dialog; failure shows the server message as a toast.
                if (result.isSuccess()) {
                    finishAfterAuth();
                } else {
                    TopAnimatedToast.create(context)
                            .setMessage(result.getMessage())
                            .show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(authTask);
    }

    private void finishAfterAuth() {
        showAuthSuccessDialog();
    }
}
