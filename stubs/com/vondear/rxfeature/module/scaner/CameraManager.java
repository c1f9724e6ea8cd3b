// Stand-in for RxFeature (vondear), not served: CameraManager, the camera behind the code scanner. There is
// no camera on this host: openDriver fails with an IOException, so no preview frame is ever asked for.
package com.vondear.rxfeature.module.scaner;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    /** Width of the scanning frame within the preview, in preview pixels; -1 for the whole preview. */
    public static int FRAME_WIDTH = -1;
    /** Height of the scanning frame within the preview, in preview pixels; -1 for the whole preview. */
    public static int FRAME_HEIGHT = -1;

    private static CameraManager cameraManager;

    private final Context context;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera on this device");
    }

    public void closeDriver() {
    }

    public Point getCameraResolution() {
        return new Point(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    /** Asks the camera for one preview frame, sent to the handler as message what; the camera never opens. */
    public void requestPreviewFrame(Handler handler, int what) {
    }

    /** Asks the camera to focus, then sends the handler message what; the camera never opens. */
    public void requestAutoFocus(Handler handler, int what) {
    }

    public void openLight() {
    }

    public void offLight() {
    }

    /** The frame's brightness within the scanning frame, centred in the preview. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        int cropWidth = FRAME_WIDTH > 0 && FRAME_WIDTH <= width ? FRAME_WIDTH : width;
        int cropHeight = FRAME_HEIGHT > 0 && FRAME_HEIGHT <= height ? FRAME_HEIGHT : height;
        return new PlanarYUVLuminanceSource(data, width, height, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }
}
