package app.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera the scan screen previews through. A camera is a device, so this is a plain stand-in:
 * open takes the preview surface and close lets it go; no frames are produced, so a scan delivers
 * only a result handed to DecodeHandler.
 */
public final class ScanCamera {
    private static ScanCamera instance;

    private SurfaceHolder previewHolder;

    private ScanCamera() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ScanCamera();
        }
    }

    public static ScanCamera getInstance() {
        return instance;
    }

    public void open(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        previewHolder = holder;
    }

    public void close() {
        previewHolder = null;
    }
}
