/*
 * Downloads a file over HTTP on an AsyncTask and reports the outcome to a MessageView. download
 * starts the task with the URL, the target path and the directory. doInBackground passes the URL
 * through HttpClient.toBackend, writes the response body to fileName only on status 200, and
 * returns that path or null. onPostExecute then calls showMessage with the path on success, or
 * dismiss on any failure.
 */
package com.tormedex.manager.utils;

import android.os.AsyncTask;

import com.tormedex.manager.contract.MessageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * fileName is the full target path, not a name inside fileDir; fileDir is only created so that
     * the file can be made there.
     */
    public static void download(String fileUrl, String fileName, String fileDir, MessageView callback) {
        new DownloadTask(callback).execute(fileUrl, fileName, fileDir);
    }

    private static class DownloadTask extends AsyncTask<String, Integer, String> {
        private MessageView callback;

        public DownloadTask(MessageView callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {
            String fileUrl = params[0];
            String fileName = params[1];
            String fileDir = params[2];

            try {
                URL url = new URL(com.tormedex.manager.network.HttpClient.toBackend(fileUrl));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // 请求成功才开始下载
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    connection.getContentLength();

                    //检查目标文件是否存在
                    File file = new File(fileName);
                    if (!file.exists() || file.isDirectory()) {
                        //文件不存在 创建目录和文件
                        try {
                            File dir = new File(fileDir);
                            if (!dir.exists() || !dir.isDirectory()) //判断文件目录是否存在
                            {
                                dir.mkdirs();
                            }
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    InputStream inputStream = connection.getInputStream();
                    // FileOutputStream truncates an existing file, so an earlier download at the
                    // same path is replaced.
                    FileOutputStream outputStream = new FileOutputStream(fileName);

                    int bytesRead;
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.close();
                    inputStream.close();
                    return fileName;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String filePath) {
            if (filePath != null) {
                callback.showMessage(filePath);
            } else {
                callback.dismiss();
            }
        }
    }
}
