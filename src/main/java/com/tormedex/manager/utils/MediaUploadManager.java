package com.tormedex.manager.utils;

import android.os.Handler;
import android.os.Looper;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.Picture;
import com.tormedex.manager.network.SecureRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads a batch of local files to OSS and reports the whole batch once.
 */
public class MediaUploadManager {

    public interface UploadCallback {
        /**
         * uploaded maps each local path to its result (the URL, or the Picture given for that path
         * with the URL set), including the results passed in for a retry; failed lists the local
         * paths that did not upload. Called on the main thread.
         */
        void onUploadFinished(Map<String, Object> uploaded, List<String> failed);
    }

    /**
     * One batch at a time: a new upload or cancelAll ends the previous batch without a report.
     */
    public static class OssUploader {

        private static OssUploader instance;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private OssUploadQueue queue;
        private int batch;

        public static synchronized OssUploader getInstance() {
            if (instance == null) {
                instance = new OssUploader();
            }
            return instance;
        }

        /**
         * Uploads the paths to the bucket. uploaded holds results of an earlier round (may be
         * null); they are passed on to the callback together with the new ones.
         */
        public void upload(String bucket, Map<String, Object> uploaded, List<String> paths, UploadCallback callback) {
            Map<String, Object> targets = new HashMap<>();
            for (String path : paths) {
                targets.put(path, null);
            }
            upload(bucket, uploaded, targets, callback);
        }

        /**
         * Uploads the keys of pictures, which map local paths to the Picture that gets the URL.
         */
        public void upload(final String bucket, Map<String, Object> uploaded, final Map<String, ?> pictures,
                           final UploadCallback callback) {
            cancelAll();
            final int current = ++batch;
            final Map<String, Object> results = uploaded == null ? new HashMap<String, Object>() : new HashMap<>(uploaded);
            final List<String> failed = new ArrayList<>();
            final Collection<String> paths = new ArrayList<>(pictures.keySet());
            if (paths.isEmpty()) {
                callback.onUploadFinished(results, failed);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AliAuth auth = (AliAuth) new SecureRequest(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current != batch) {
                                return;
                            }
                            if (auth == null || !auth.isSuccess()) {
                                failed.addAll(paths);
                                callback.onUploadFinished(results, failed);
                                return;
                            }
                            final Map<OssUploadQueue.UploadTask, String> taskPaths = new IdentityHashMap<>();
                            final int[] done = {0};
                            final OssUploadQueue[] holder = new OssUploadQueue[1];
                            holder[0] = new OssUploadQueue(MyApplication.getAppContext(), auth, new OssUploadQueue.UploadCallback() {
                                @Override
                                public void onProgress(OssUploadQueue.UploadTask task, double percent) {
                                }

                                @Override
                                public void onSuccess(OssUploadQueue.UploadTask task, String url) {
                                    String path = taskPaths.get(task);
                                    Object picture = pictures.get(path);
                                    if (picture instanceof Picture) {
                                        ((Picture) picture).setUrl(url);
                                        results.put(path, picture);
                                    } else {
                                        results.put(path, url);
                                    }
                                    finishOne();
                                }

                                @Override
                                public void onFailure(OssUploadQueue.UploadTask task, String msg) {
                                    failed.add(taskPaths.get(task));
                                    finishOne();
                                }

                                private void finishOne() {
                                    done[0]++;
                                    if (done[0] == paths.size() && current == batch) {
                                        holder[0].stop();
                                        queue = null;
                                        callback.onUploadFinished(results, failed);
                                    }
                                }
                            });
                            queue = holder[0];
                            for (String path : paths) {
                                OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(path), bucket);
                                taskPaths.put(task, path);
                                holder[0].enqueue(task);
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Ends the current batch; no report follows for it.
         */
        public void cancelAll() {
            batch++;
            if (queue != null) {
                queue.stop();
                queue = null;
            }
        }
    }
}
