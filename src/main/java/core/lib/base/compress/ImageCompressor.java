/*
 * Compresses an image in the background through a builder: with() takes a context, load and the
 * setters fill fields, and launch() starts the work. launch calls onStart on the caller's thread,
 * runs compress on a new thread and posts onSuccess or onError to the main looper. compress reads
 * the header for the size, decodes with a power-of-two sample size, scales the long side exactly
 * down to the level's limit, and writes a timestamp-named JPEG into the target folder.
 */
package core.lib.base.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses one image file to a JPEG in a target folder, off the main thread. Level 1 keeps the
 * most detail and level 3 shrinks the most: the long side is scaled down to 1920, 1600 or 1280
 * pixels and the JPEG quality is 90, 75 or 60.
 */
public class ImageCompressor {

    /**
     * Both tables are indexed by level - 1, and setCompressLevel's clamp keeps that index within 0
     * to 2.
     */
    private static final int[] MAX_SIDES = {1920, 1600, 1280};
    private static final int[] QUALITIES = {90, 75, 60};

    private final Context context;
    private File source;
    /**
     * Without a setCompressLevel call the run uses level 3, the strongest shrink.
     */
    private int level = 3;
    private String targetDir;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    /**
     * Levels outside 1 to 3 are clamped into that range.
     */
    public ImageCompressor setCompressLevel(int level) {
        this.level = Math.max(1, Math.min(3, level));
        return this;
    }

    /**
     * A blank folder means the app's cache folder.
     */
    public ImageCompressor setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onStart runs before this returns; onSuccess or onError follows on the main thread.
     */
    public void launch() {
        // The handler is tied to the main looper, so results are delivered on the main thread
        // whichever thread calls launch.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        // The worker reads source, level and targetDir when it runs, so all setters belong before
        // launch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from compress, not only IOException, reaches onError, and the
                    // listener is checked for null again at delivery time.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        // A null source, a missing file or a directory fails here, so the caller gets onError and
        // not a crash.
        if (source == null || !source.isFile()) {
            throw new IOException("No image file to compress: " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the header to get width and height without allocating pixels; a file that
        // cannot be decoded leaves them at zero or below.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int maxSide = MAX_SIDES[level - 1];
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved long side still reaches maxSide: a 4000 px long
        // side at level 3 (1280) gives 2, since 4000 / 4 = 1000 is below 1280.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so a 2000 px result is scaled by 0.64 down to exactly 1280; images
        // already within maxSide are never enlarged.
        if (decodedLong > maxSide) {
            float scale = (float) maxSide / decodedLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap, so the original is recycled only when
            // a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = TextUtils.isEmpty(targetDir) ? context.getCacheDir() : new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITIES[level - 1], stream);
        } finally {
            // Closing the stream and recycling the bitmap happen even when compress throws.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
