/*
 * Lets the user pick an mp4, jpg or png file and routes it by type and shape. openMediaPicker
 * starts a GET_CONTENT chooser with request code 2. handlePickerResult receives the activity
 * result, resolves the file path, checks the suffix and portrait proportions, and posts the path
 * on EventBus under UPLOAD_VIDEO, COMPRESSED_VIDEO or UPLOAD_IMAGES, or shows a message instead.
 * copyStream and getStoragePath are stand-alone helpers for copying streams and building download
 * folder paths.
 */
package com.tormedex.manager.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.view.TopAnimatedToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.simple.eventbus.EventBus;

public class MediaUtils {
    /**
     * These three paths are read once when the class loads, so getStoragePath always works from
     * that snapshot of the storage state.
     */
    private static final String SD_CARD_STATE = Environment.getExternalStorageState();//检测SD卡是否存在
    private static final String SD_DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    private static final String ROOT_DOWNLOAD_PATH = Environment.getDataDirectory().getPath();

    public static void openMediaPicker(Activity activity) {
        String[] mimeTypes = {"image/jpeg", "image/png", "video/mp4", "video/mp4"};
        startFileChooser(activity, mimeTypes);
    }

    /**
     * 流数据复制，复制完成后关闭两个流
     */
    public static boolean copyStream(InputStream inputStream, FileOutputStream fileOutputStream) {
        try {
            int b;
            byte[] buffer = new byte[1024];
            while ((b = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, b);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 获取下载目录下指定文件夹的路径
     */
    public static String getStoragePath(String folder) {
        StringBuilder sb = new StringBuilder();
        if (SD_CARD_STATE.equals(Environment.MEDIA_MOUNTED)) {
            sb.append(SD_DOWNLOAD_PATH);
        } else {
            sb.append(ROOT_DOWNLOAD_PATH);
        }
        sb.append(File.separator);
        sb.append(folder);
        sb.append(File.separator);
        return sb.toString();
    }

    /**
     * Only request code 2 with RESULT_OK is handled. That is the code startFileChooser uses, so
     * any other result is ignored.
     */
    public static void handlePickerResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // 处理选择文件的结果
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri != null) {
                    String realPath = MediaFileUtils.getRealPathFromUri(activity, uri);
                    if (!TextUtils.isEmpty(realPath)) {
                        String suffix = MediaFileUtils.getExtensionWithDot(realPath);
                        // Only the exact suffixes ".mp4", ".jpg" and ".png" are accepted, so a
                        // ".jpeg" file gets the format warning.
                        if (suffix.equals(".mp4") || suffix.equals(".jpg") || suffix.equals(".png")) {
                            if (suffix.equals(".mp4")) {
                                //视频
                                float[] size = MediaFileUtils.getVideoSize(realPath);
                                if (size == null) {
                                    return;
                                }
                                // Height must exceed width, and height divided by width must
                                // exceed 1.5. A 1080×1920 video gives 1.78 and passes, while
                                // 1080×1440 gives 1.33 and is rejected. "9:16" therefore means any
                                // portrait shape that is tall enough.
                                if (size[0] < size[1]) {//提交 9：16视频
                                    if (size[1] / size[0] > 1.5) {
                                        // Size is measured in MB (type 3): under 150 is posted for
                                        // direct upload, and 150 or more is posted for compression
                                        // first.
                                        if (FileSizeUtils.getFileSize(realPath, 3) < 150) {
                                            EventBus.getDefault().post(realPath, "UPLOAD_VIDEO");
                                        } else {//150M
                                            EventBus.getDefault().post(realPath, "COMPRESSED_VIDEO");
                                        }
                                    } else {
                                        ((BaseActivity) activity).showMessage("请上传9 : 16比例视频！");
                                    }
                                } else {
                                    ((BaseActivity) activity).showMessage("请上传9 : 16比例视频！");
                                }
                            } else {
                                //图片
                                float[] size = MediaFileUtils.getImageSize(realPath);
                                if (size[0] < size[1]) {//提交 9：16图片
                                    if (size[1] / size[0] > 1.5) {
                                        EventBus.getDefault().post(realPath, "UPLOAD_IMAGES");
                                    } else {
                                        ((BaseActivity) activity).showMessage("请上传9 : 16比例图片！");
                                    }
                                } else {
                                    ((BaseActivity) activity).showMessage("请上传9 : 16比例图片！");
                                }
                            }
                        } else {
                            TopAnimatedToast.create(activity).setMessage("仅可上传mp4,jpg,png格式文件!").show();
                        }
                    } else {
                        TopAnimatedToast.create(activity).setMessage("无效文件请检查!").show();
                    }
                }
            }
        }
    }

    public static void startFileChooser(Activity activity, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.setType("*/*"); // 允许所有类型，具体类型由 EXTRA_MIME_TYPES 限定
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 2);
    }
}
