/*
 * Downloads an app update APK while showing progress, then checks that it is signed like the
 * running app before handing it to the installer. Callers first call applyVersion to set the URL
 * and target folder, then show(), which starts a background AsyncTask that reads both. The task
 * resumes from a partial file in that folder, reports whole percents to the progress bar, and on
 * the main thread either reports failure or installs. Cancel stops the task and, with forceUpdate
 * set, also finishes the hosting activity.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.UpVersion;
import com.tormedex.widget.single.GifMovieView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateDownloadDialog extends Dialog implements DialogInterface.OnKeyListener,android.view.View.OnClickListener{

    GifMovieView loadingGif;
    ProgressBar progressBar;
    TextView progressText;
    LinearLayout contentLayout;
    Button cancelButton;

    Context context;

    /**
     * Resolved once when the class loads, as the public Downloads folder with a trailing
     * separator.
     */
    protected static final String downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS)+File.separator;  // 下载目录

    protected static final String apkSubDir = "tormedex"+File.separator+"apk";

    protected String url;

    protected String fileName;

    /**
     * Kept so the cancel button can stop it; it is cleared after cancelling.
     */
    AsyncTask<String, Integer, String> downloadTask;

    protected File apkDir;

    /**
     * When true, cancelling also shows a message and finishes the activity.
     */
    boolean forceUpdate = false;

    public UpdateDownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_update_download, null);
        loadingGif = view.findViewById(R.id.gif_loading);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.tv_progress);
        contentLayout = view.findViewById(R.id.layout_content);
        cancelButton = view.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        progressBar.setMax(100);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCancelable(false);
        setOnKeyListener(this);
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // The window is 83.3% of the screen width and the full screen height, e.g. 899 by 1920 px
        // on a 1080 by 1920 screen; the context must be an Activity.
        lp.width = (int) (ScreenUtils.getScreenSize((Activity) context)[0] * 0.833);
        lp.height = ScreenUtils.getScreenSize((Activity) context)[1];
        getWindow().setAttributes(lp);

        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content starts 20% down the screen, e.g. 384 px on a 1920 px screen.
        rp.topMargin = (int) (ScreenUtils.getScreenSize((Activity) context)[1]*0.2);
    }

    /**
     * Returns quietly if the file is missing. After handing the APK to the installer through the
     * app's FileProvider authority, it closes the dialog and finishes the activity, which must be
     * a BaseActivity.
     */
    private void installApk(Context context,String file){
        File apk = new File(file);
        if (!apk.exists()) {
            return;
        }
        // An APK whose signatures differ from the installed app's is deleted and reported as a
        // failed download rather than installed.
        if (!hasMatchingSignature(context, apk)) {
            apk.delete();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ScreenUtils.installApk((Activity) context, apk,context.getPackageName()+".fileprovider");
        dismiss();
        ((BaseActivity) context).finishWithAnimation(false);
    }

    /**
     * Compares the archive's signers with the installed package's as unordered sets, so every
     * signer must match but order does not. Missing or empty signature arrays, an unreadable
     * archive or any exception all give false.
     */
    private boolean hasMatchingSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private void startDownload(){
        downloadTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The name is the text after the last '/', e.g. ".../app-release.apk" gives
                // "app-release.apk"; an empty result falls back to StringUtils.getFileName.
                fileName = params[0].substring(params[0].lastIndexOf("/") + 1);

                File path = new File(apkDir.getPath());
                if (!path.exists()) {
                    path.mkdirs();
                }
                File outputFile = new File(path, fileName.equals("") ? StringUtils.getFileName(params[0]) : fileName);

                long downloadLength = 0;
                long totalLength = 0;
                try {
                    // An existing non-empty file is treated as a partial download to continue; a
                    // zero-length one is recreated.
                    if (outputFile.exists()) {
                        downloadLength = outputFile.length();
                        if (downloadLength == 0) {
                            outputFile.delete();
                            outputFile.createNewFile();
                        }
                    } else {
                        outputFile.createNewFile();
                    }

                    // The URL is passed through HttpClient.toBackend before connecting.
                    URL url = new URL(com.tormedex.manager.network.HttpClient.toBackend(params[0]));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.connect();

                    int statusCode = urlConnection.getResponseCode();
                    totalLength = urlConnection.getContentLength();
                    // If the reported length equals what is already on disk, the file counts as
                    // complete and is returned before the status code is checked; getContentLength
                    // gives -1 when the length is unknown.
                    if (totalLength == downloadLength) {
                        return outputFile.getPath();
                    }
                    if (!(statusCode == HttpURLConnection.HTTP_OK
                            || statusCode == HttpURLConnection.HTTP_PARTIAL)) {
                        return "";
                    }
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    // No Range header is sent, so the response starts at byte 0 and the bytes
                    // already saved are read and discarded. When skip makes no progress, a single
                    // read both advances one byte and detects a premature end.
                    for (long toSkip = downloadLength; toSkip > 0; ) {
                        long skip = in.skip(toSkip);
                        if (skip <= 0) {
                            if (in.read() == -1) {
                                throw new RuntimeException(outputFile + ": unexpected EOF");
                            }
                            skip = 1;
                        }
                        toSkip -= skip;
                    }
                    // "rwd" writes each block through to storage, and seeking to the saved length
                    // appends after the partial data.
                    RandomAccessFile fos = new RandomAccessFile(outputFile, "rwd");
                    fos.seek(downloadLength);
                    byte[] buffer = new byte[8192 * 4];  //创建一块缓冲区   表示缓存文件 4 * 8kb = 32kb
                    long writeLength = 0;  //定义写入的长度
                    int percent = 0, oldPercent = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        writeLength = writeLength + len; //累加    + 读取到的数据长度给 下载长度
                        // Progress includes the saved bytes, e.g. 4000 on disk plus 1000 new of
                        // 10000 gives 50; with unknown length it stays 0. Only changed values are
                        // published.
                        percent = totalLength > 0 ? (int) ((writeLength + downloadLength) * 100 / totalLength) : 0;
                        if (percent != oldPercent) {
                            oldPercent = percent;
                            publishProgress(percent); //更新进度
                        }
                        // Stops once the expected total is reached even if the stream has more;
                        // with unknown length it reads to the end of the stream.
                        if (totalLength > 0 && writeLength + downloadLength >= totalLength) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including the unexpected EOF above, becomes an empty path,
                    // which onPostExecute reports as a failed download.
                    return "";
                }
                return outputFile.getPath();
            }

            // 这是下载完成后的回调
            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread with either the saved path or an empty string.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (apkDir.exists()) {
                        apkDir.renameTo(apkDir);
                    }
                    //显示下载成功
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    //通知系统去安装apk
                    installApk(context, result);
                }
                super.onPostExecute(result);
            }

            // 这是update progress更新文件下载进度的地方  在主线程中执行   这是一个回调方法
            @Override
            protected void onProgressUpdate(Integer... values) {
                progressBar.setProgress(values[0]);
                progressText.setText("（" + values[0] + "%）");
                super.onProgressUpdate(values);
            }

            //此方法是程序启动的地方，在Task开始之前，用于容许一些前端的准备工作  在主线程中执行
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(url);
    }

    public void setForceUpdate(boolean forceUpdate){
        this.forceUpdate = forceUpdate;
    }

    public void applyVersion(UpVersion upVersion){
        url = upVersion.getUrl();
        fileName = url.substring(url.lastIndexOf("/") + 1);
        apkDir = new File(downloadDir+apkSubDir + "/");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                if(forceUpdate){
                    dismiss();
                    // cancel(true) may interrupt the download thread.
                    downloadTask.cancel(true);
                    downloadTask = null;
                    ((BaseActivity)context).showMessage("版本过旧，请升级后再使用！");
                    ((BaseActivity)context).finish();
                }else{
                    dismiss();
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
        }
    }

    @Override
    public void show() {
        super.show();
        // Each call to show starts a new download task.
        startDownload();
    }

    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Consuming the search key keeps it from acting while the dialog is up; other keys get
        // default handling, and back does nothing because the dialog is not cancelable.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 拦截SEARCH按键事件，让他无反应
            return true;
        }
        return false;
    }
}
