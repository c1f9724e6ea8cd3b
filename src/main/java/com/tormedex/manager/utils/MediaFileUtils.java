package com.tormedex.manager.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;

import app.sysinfo.FileListUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * File-name, picture and video helpers for picked and downloaded media.
 */
public class MediaFileUtils {

    private static final String TAG = "MediaFileUtils";

    /**
     * The file's extension with its dot, as written: "a.PDF" gives ".PDF"; "" when it has none.
     */
    public static String getFileExtension(File file) {
        return getExtensionWithDot(file.getName());
    }

    /**
     * The extension of the path's last name with its dot ("/x/v.mp4" gives ".mp4"); "" when none.
     */
    public static String getExtensionWithDot(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * The path's last name without its extension: "/x/合同.pdf" gives "合同".
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The file path behind a picked Uri; null when the provider gives none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileListUtils.getFilePathFromUri(uri, context);
    }

    /**
     * Copies the picked document into the app's cache under its own name (the provider's display
     * name, else the address's last part, as for a file:// address) and returns the copy; null
     * when it cannot be copied.
     */
    public static File copyUriToCache(Uri uri, Context context) {
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "picked_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no name for " + uri, e);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "picked_" + System.currentTimeMillis();
        }
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + uri, e);
            target.delete();
            return null;
        }
        return target;
    }

    /**
     * The video's length in whole seconds; 0 when it cannot be read.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            Log.w(TAG, "no duration for " + path, e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * {width, height} of the video as it is shown (its rotation applied); null when it cannot be
     * read.
     */
    public static float[] getVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (width == null || height == null) {
                return null;
            }
            float w = Float.parseFloat(width);
            float h = Float.parseFloat(height);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                return new float[]{h, w};
            }
            return new float[]{w, h};
        } catch (RuntimeException e) {
            Log.w(TAG, "no size for " + path, e);
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * {width, height} of the picture file; null when it is no picture.
     */
    public static float[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new float[]{options.outWidth, options.outHeight};
    }

    /**
     * Reads the video's size off the main thread, then posts its address as "GET_WIDTH_HEIGHT" on
     * the main thread; the screen that asked closes its loading and plays it full screen, upright
     * or across as the video is.
     */
    public static void detectVideoOrientation(String url) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            float[] size = getVideoSize(url);
            if (size != null) {
                Log.i(TAG, url + (size[1] > size[0] ? " is upright" : " is across"));
            }
            mainHandler.post(() -> EventBus.getDefault().post(url, "GET_WIDTH_HEIGHT"));
        }).start();
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Log.w(TAG, "retriever not released", e);
        }
    }
}
