/*
 * Compresses a video into a new MP4 in the app's cache and hands back a path to upload.
 * compressVideo picks the output file, then starts a plain thread that runs VideoProcessor with
 * the fixed bitrate. Progress and the final path are posted through the one main-looper handler,
 * and each post reads the volatile listener only when it runs. The output path is the result on
 * success; any exception from the processor makes the input path the result instead.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;

/**
 * Re-encodes a video at a lower bitrate before it is uploaded, on a background thread, and reports
 * progress and the result on the main thread. The listener may be set after compressVideo.
 */
public class VideoCompressor {

    /**
     * Target bitrate handed to VideoProcessor: 2 × 1024 × 1024 = 2,097,152.
     */
    private static final int BITRATE = 2 * 1024 * 1024;

    public interface CompressListener {
        /**
         * Percent done, 0 to 100.
         */
        void onProgress(int progress);

        /**
         * The compressed file, or the original path when compressing failed.
         */
        void onCompressed(String path);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setListener may run on another thread than the posted runnables that read
     * it; each runnable copies it to a local so the null check and the call see the same listener.
     */
    private volatile CompressListener listener;

    public void setListener(CompressListener listener) {
        this.listener = listener;
    }

    public void compressVideo(final String path, final Context context) {
        // getExternalCacheDir can return null, for example when external storage is unavailable,
        // so the internal cache directory is used then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The millisecond timestamp gives each compression its own file, so a second call does not
        // overwrite the first one's output.
        final String output = new File(dir, "compressed_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = output;
                try {
                    VideoProcessor.processor(context)
                            .input(path)
                            .output(output)
                            .bitrate(BITRATE)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(final float progress) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CompressListener l = listener;
                                            if (l != null) {
                                                // The library's progress is multiplied by 100 and
                                                // truncated, so 0.456 becomes 45.
                                                l.onProgress((int) (progress * 100));
                                            }
                                        }
                                    });
                                }
                            })
                            .process();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falling back to the input path lets the caller still upload the uncompressed
                    // original.
                    result = path;
                }
                final String compressed = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, so one set after compressVideo
                        // still gets the result; with none set the result is dropped.
                        CompressListener l = listener;
                        if (l != null) {
                            l.onCompressed(compressed);
                        }
                    }
                });
            }
        }).start();
    }
}
