package app.zxing;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.tormedex.zxing.view.ViewfinderView;

/**
 * Joins a scan screen's viewfinder and the listener that receives what was decoded.
 */
public class ScanController {

    public interface DecodeListener {
        void onDecoded(Result result, Bitmap barcode);
    }

    private final Activity activity;
    private final ViewfinderView viewfinderView;
    private final DecodeListener listener;

    public ScanController(Activity activity, ViewfinderView viewfinderView, DecodeListener listener) {
        this.activity = activity;
        this.viewfinderView = viewfinderView;
        this.listener = listener;
    }

    /**
     * Hands a decoded code to the screen, unless the screen is already closing.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        if (!activity.isFinishing()) {
            listener.onDecoded(result, barcode);
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
}
