/*
 * Uploads files one at a time on a dedicated worker thread and reports progress and results
 * through an UploadCallback. enqueue validates each task and puts it on a blocking queue. run
 * takes a task, starts its upload, then waits on lock until the completion Runnable, posted
 * through the Handler, sets uploadDone and notifies. Each upload gets a date plus random UUID
 * object path; the chatAiJson type instead reuses one path remembered in DataCenter. Files whose
 * paths fail the multi-byte check are first copied to a temporary file, which is deleted when the
 * upload completes.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.sysinfo.DateUtil2;
import app.sysinfo.FileListUtils;

import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.model.AliAuth;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class OssUploadQueue implements Runnable{
    /**
     * Pairs the local file to upload with the name passed to the uploader as its first argument.
     */
    public static class UploadTask {
        private File file;//文件
        private String name;//别名 文件名

        public UploadTask(File file, String name) {
            this.file = file;
            this.name = name;
        }

        public File getFile() {
            return file;
        }


        public String getName() {
            return name;
        }

    }

    /**
     * Only onProgress must be implemented. onSuccess and onFailure forward by default to
     * onUploadSuccess and onUploadFailure, which do nothing unless overridden, so an implementer
     * can override either layer.
     */
    public interface UploadCallback {
        void onProgress(UploadTask task, double percent);

        default void onSuccess(UploadTask task, String url) { onUploadSuccess(task, url); }

        default void onFailure(UploadTask task, String msg) { onUploadFailure(task, msg); }

        default void onUploadSuccess(UploadTask task, String url) { }

        default void onUploadFailure(UploadTask task, String msg) { }
    }
    private AliAuth auth;
    private Context context;

    private BlockingQueue<UploadTask> taskQueue;
    /**
     * Only stop clears this flag, and both the worker loop and its wait condition check it.
     */
    private boolean running;
    private Thread workerThread;
    private UploadCallback callback;
    private Handler handler;

    /**
     * lock guards uploadDone. The worker clears uploadDone before each upload and waits until the
     * completion Runnable sets it, so at most one upload is in flight at a time.
     */
    private Object lock = new Object();
    private boolean uploadDone;
    /**
     * new Handler() binds to the constructing thread's Looper, which must exist, and onSuccess and
     * onFailure are delivered on that thread. All fields are set before workerThread.start, so the
     * worker sees them. type stays empty, so uploads use the dated path.
     */
    public OssUploadQueue(Context context, final AliAuth auth, UploadCallback callback) {
        this.auth = auth;
        this.context = context;
        this.running = true;
        this.callback = callback;

        this.handler = new Handler();
        taskQueue = new LinkedBlockingQueue<UploadTask>();

        workerThread = new Thread(this);
        workerThread.start();
    }

    //文件路径是否包含中文
    private boolean hasMultiByteChars(String str) {
        try {
            // A string whose GBK byte count differs from its char count contains a character that
            // encodes to more than one byte. For example, a 20-char ASCII path gives 20 bytes and
            // returns false, while each Chinese character adds one extra byte.
            return str.getBytes("GBK").length != str.length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If GBK is unsupported, the path is treated as single-byte and the original file is
            // uploaded.
            return false;
        }
    }
    private boolean isValidFile(UploadTask task) {
        File file = task.getFile();
        // Rejects null files, missing paths and directories. The task itself must be non-null,
        // because getFile is called on it.
        if (file != null && file.exists() && !file.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns the original file when its absolute path is single-byte. Otherwise it copies the
     * file into the AppConstants.empty folder under name with every slash removed, so a/b-c
     * becomes ab-c. On IOException the stack trace is printed and the copy target is still
     * returned.
     */
    private File copyIfNonGbkPath(File file, String name) {
        File uploadFile = null;
        //存在中文路径
        if (hasMultiByteChars(file.getAbsolutePath())) {
            uploadFile = new File(AppConstants.empty + File.separator + name.replaceAll("/","") );
            try {
                // deleteOnExit only schedules removal at VM exit. The completion listener also
                // deletes the copy once the upload finishes.
                uploadFile.deleteOnExit();
                uploadFile.createNewFile();
                FileListUtils.copyFile(file.getAbsolutePath(), uploadFile.getAbsolutePath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            uploadFile = file;
        }
        return uploadFile;
    }

    private String getFileExtension(File file) {
        String fileName = file.getName();
        //.jpg
        if (fileName.lastIndexOf(".") > 0
                && fileName.lastIndexOf(".") != fileName.length() - 1) {
            int dotIndex = fileName.lastIndexOf(".");
            return fileName.substring(dotIndex);
        } else {
            return "";
        }
    }
    /**
     * Runs on the worker thread and builds a fresh OssUploader for each task. run waits on lock
     * afterwards for the completion Runnable, so it does not rely on this call blocking.
     */
    private void uploadTask(final AliAuth auth, final UploadTask task) {
        OssUploader ossUploader = OssUploader.create(context,auth, com.tormedex.manager.network.HttpClient.toBackend("oss-cn-shenzhen.aliyuncs.com"));
        String path = "";
        // type is empty unless the four-argument constructor was used. For chatAiJson, every
        // upload shares one path read from DataCenter key chatMsgPath, created once as
        // aiChatFile/date/UUID and then stored.
        if (type.equals("chatAiJson") ) {
            path = DataCenter.getStringOrDefault("chatMsgPath","");
            if (TextUtils.isEmpty(path)) {
                path = "aiChatFile" + "/" + DateUtil2.formatMillis(System.currentTimeMillis(), DateUtil2.datePattern) + "/" + UUID.randomUUID().toString();
                DataCenter.putString("chatMsgPath",path);
            }
        } else {
            // Every other type gets date/UUID, so each upload has its own object path.
            path = DateUtil2.formatMillis(System.currentTimeMillis(), DateUtil2.datePattern) + "/" + UUID.randomUUID().toString();
        }

        // The object path doubles as the temporary copy's name, with its slashes removed.
        final File localFile = this.copyIfNonGbkPath(task.getFile(), path);
        // The remote key is the path plus the original file's extension, because the copy's name
        // carries no extension.
        ossUploader.uploadWithCallback(task.getName(), path+getFileExtension(task.getFile()), localFile, new OssUploader.UploadListener() {
            @Override
            public void onComplete(final boolean success, final String msg, final String url) {
                // Only a temporary copy is deleted. Comparing absolute paths tells the copy apart
                // from the caller's own file.
                if (!localFile.getAbsolutePath().equals(task.file.getAbsolutePath())) {
                    // 删除失败不影响功能使用
                    localFile.delete();
                }
                // postAtFrontOfQueue runs the result ahead of messages already queued on the
                // Handler's thread. uploadDone is set after the callback returns, so the next task
                // does not start until the callback has finished.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(task, url);
                        } else {
                            callback.onFailure(task, msg);
                        }
                        synchronized (lock) {
                            uploadDone = true;
                            lock.notify();
                        }
                    }
                });
            }

            @Override
            public void onProgress(double percent) {
                // Progress is forwarded on whatever thread the uploader calls from, not through
                // the Handler.
                callback.onProgress(task, percent);
            }
        });
    }

    /**
     * Clears the flag and the pending tasks, wakes a worker waiting on lock, and interrupts one
     * blocked in take. An upload that has already started is not cancelled, and its callback may
     * still be posted.
     */
    public void stop(){
        running = false;
        taskQueue.clear();
        synchronized (lock) {
            lock.notify();
        }
        workerThread.interrupt();
    }

    /**
     * Invalid tasks are reported through onFailure immediately on the calling thread and are never
     * queued. offer on this unbounded LinkedBlockingQueue always succeeds, so valid tasks keep
     * their order.
     */
    public void enqueue(UploadTask...tasks) {
        for (UploadTask task : tasks) {
            if (isValidFile(task)) {
                taskQueue.offer(task);
            } else {
                callback.onFailure(task, "无效源文件！");
            }
        }
    }
    private String type = "";
    /**
     * Performs the same setup as the three-argument constructor, plus type, which selects the
     * chatAiJson path rule in uploadTask.
     */
    public OssUploadQueue(Context context, final AliAuth auth, UploadCallback callback, String type) {
        this.auth = auth;
        this.context = context;
        this.type = type;
        this.running = true;
        this.callback = callback;
        this.handler = new Handler();
        taskQueue = new LinkedBlockingQueue<UploadTask>();
        workerThread = new Thread(this);
        workerThread.start();
    }
    @Override
    public void run() {
        while (running) {
            try {
                // take blocks until a task arrives, or until stop interrupts the thread.
                final UploadTask task = taskQueue.take();
                synchronized (lock) {
                    uploadDone = false;
                }
                uploadTask(auth, task);
                synchronized (lock) {
                    // Looping rather than a single wait guards against spurious wakeups, and it
                    // also ends the wait once stop clears running.
                    while (!uploadDone && running) {
                        lock.wait();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
