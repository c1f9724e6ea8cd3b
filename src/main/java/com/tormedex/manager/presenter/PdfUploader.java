/*
 * Uploads one local file to OSS after fetching temporary access credentials, then reports the
 * uploaded path to an attached TextView2. uploadFile runs the credential task through the given
 * context, which must be a BaseActivity. On success it builds an OssUploadQueue with this object
 * as the callback and enqueues the file, and the queue's onSuccess and onFailure then report the
 * outcome. onSuccess(Object) and onFailure(Object) act as attach and detach for the view.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.TextView2;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;

import java.io.File;

public class PdfUploader implements DataCallback, OssUploadQueue.UploadCallback {

    private OssUploadQueue uploadQueue;
    private TextView2 view;
    private Task<AliAuth> authTask;
    /**
     * uploadFile stores this context, and the queue's failure callback reuses it to hide loading
     * and show the message, so uploadFile must run before any queue callback.
     */
    private Context context;

    @Override
    public void onSuccess(Object view) {
        setView((TextView2) view);
    }

    @Override
    public void onFailure(Object view) {
        clearView((TextView2) view);
    }

    public void uploadFile(final Context context, final String path) {
        this.context = context;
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
                ((BaseActivity) context).dismissLoadingSafe();
                if (auth.isSuccess()) {
                    // Only the access key id, secret, security token and expiration are copied
                    // into a fresh AliAuth for the queue.
                    AliAuth credentials = new AliAuth();
                    credentials.setAccessKeyId(auth.getAccessKeyId());
                    credentials.setAcessKeySecret(auth.getAccessKeySecret());
                    credentials.setSecurityToken(auth.getSecurityToken());
                    credentials.setExpiration(auth.getExpiration());
                    ((BaseActivity) context).showLoadingDialog();
                    uploadQueue = new OssUploadQueue(context, credentials, PdfUploader.this);
                    // Each successful credential load enqueues a single task for the given path,
                    // and its new queue replaces any earlier one held in uploadQueue.
                    OssUploadQueue.UploadTask uploadTask = new OssUploadQueue.UploadTask(new File(path), "example-file");
                    uploadQueue.enqueue(uploadTask);

                } else {
                    ((BaseActivity) context).showMessage(auth.getMessage());
                }
            }
        };
        BaseActivity activity = ((BaseActivity) context);
        activity.showLoadingMessage("");
        activity.executeTasks(authTask);
    }

    public void setView(TextView2 view) {
            if (view != null) {
                this.view = view;
            }
    }

    /**
     * Detaching stops the current queue, if one was created, before dropping the view; a null
     * argument leaves both the view and the queue as they are.
     */
    public void clearView(TextView2 view) {
        if (view != null) {
            if (uploadQueue != null) {
                uploadQueue.stop();
            }
            this.view = null;
        }
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String path) {
        // Without an attached view, the uploaded path is discarded.
        if (view == null) return;
        view.onPdfUploaded(path);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {

    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String message) {
        ((BaseActivity) context).dismissLoadingSafe();
        ((BaseActivity) context).showMessage(message);
    }
}
