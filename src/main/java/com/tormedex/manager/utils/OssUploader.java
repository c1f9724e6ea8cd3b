/*
 * Uploads files to Alibaba Cloud OSS with temporary credentials and reports progress and the
 * result to one listener on the main thread. create builds the client from an AliAuth and an
 * endpoint; upload or uploadWithCallback then starts an asynchronous put, first cancelling any
 * unfinished upload held in uploadTask. Callbacks read the listener field when they fire, so
 * setting a new listener redirects reports from uploads already running. On success the listener
 * gets an http URL built from the bucket, endpoint and object key.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tormedex.manager.model.AliAuth;

import java.io.File;

public class OssUploader {
    private OSS oss;
    /**
     * Bound to the main looper, so every listener call is posted onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private UploadListener listener;
    private OSSAsyncTask uploadTask; // 声明任务变量，用于保存当前上传任务
    private String endpoint;

    private OssUploader(final Context context, final AliAuth auth, String endpoint) {
        this.endpoint = endpoint;

        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15 seconds each; at most 5 requests run at once, and
        // a failed request is retried twice.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // the backend stand-in the setting points the endpoint at (HttpClient.toBackend) speaks plain http
        String backend = System.getProperty(com.tormedex.manager.network.HttpClient.BACKEND_PROPERTY);
        if (backend != null && backend.startsWith("http://")) {
            conf.setHttpProtocol(com.alibaba.sdk.android.oss.common.HttpProtocol.HTTP);
        }

        oss = new OSSClient(context, endpoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    return new OSSFederationToken(
                            auth.getAccessKeyId(),
                            auth.getAccessKeySecret(),
                            auth.getSecurityToken(),
                            auth.getExpiration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, conf);
    }

    // 创建实例
    public static OssUploader create(Context context, AliAuth auth, String endpoint) {
        return new OssUploader(context, auth, endpoint);
    }

    public void upload(String bucketName, String objectKey, File file) {
        ObjectMetadata metadata = new ObjectMetadata();
        // The local path, the file name and the object key are stored as user metadata on the
        // uploaded object.
        metadata.addUserMetadata("filePath", file.getPath());
        metadata.addUserMetadata("fileName", file.getName());
        metadata.addUserMetadata("objectKey", objectKey);

        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, file.getPath(), metadata);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Percent of bytes sent; e.g. 512 of 2048 gives 25.0, and a zero total gives NaN.
                double progress = (currentSize * 1.0 / totalSize) * 100;
                if (listener != null) {
                    // postAtFrontOfQueue runs the update ahead of any other pending main-thread
                    // messages.
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
        });

        // 如果已有上传任务，先取消它
        if (uploadTask != null && !uploadTask.isCompleted() && !uploadTask.isCanceled()) {
            // Only one upload is tracked: an earlier task that is neither completed nor cancelled
            // is cancelled before the new one starts.
            uploadTask.cancel();
        }

        // 开始新的上传任务，并保存任务引用
        uploadTask = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, final ServiceException serviceException) {
                String msg = "";
                if (clientException != null) {
                    msg = clientException.getMessage();
                }

                if (serviceException != null) {
                    // A service-side error replaces any client message with a fixed text; if
                    // neither exception supplies a message, a generic text is used.
                    msg = "OSS服务故障，请联系客服尽快修复！";
                }

                if (msg.equals("")) {
                    msg = "未知故障，请联系客服尽快修复！";
                }

                if (listener != null) {
                    final String finalMsg = msg;
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            // Failures always report an empty URL.
                            listener.onComplete(false, finalMsg, "");
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            String fileUrl = "http://" + request.getBucketName() + "." + endpoint + "/" + request.getObjectKey();
                            listener.onComplete(true, "", fileUrl);
                        }
                    });
                }
            }
        });
    }

    public void uploadWithCallback(String bucketName, String objectKey, File file, UploadListener listener) {
        // The listener is set before the upload starts, so the earliest callbacks already find it.
        setListener(listener);
        upload(bucketName, objectKey, file);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * onProgress is package-private, so only subclasses inside this package can implement it.
     */
    public static abstract class UploadListener {
        abstract void onProgress(double progress);

        abstract public void onComplete(boolean success, String msg, String fileUrl);
    }
}
