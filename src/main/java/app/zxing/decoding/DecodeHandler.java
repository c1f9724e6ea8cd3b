package app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.zxing.ScanController;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs a scan on the main thread: it passes each decoded code (DECODE_SUCCEEDED, the Result as obj
 * and the barcode picture under BARCODE_BITMAP) to the controller. The camera is a stand-in
 * (ScanCamera), so a code arrives only when one is handed in by that message.
 */
public final class DecodeHandler extends Handler {
    public static final int DECODE_SUCCEEDED = 1;
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private final ScanController controller;

    /**
     * decodeFormats and characterSet are what the decoder would read: null means every format
     * and the default charset.
     */
    public DecodeHandler(ScanController controller, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.controller = controller;
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED) {
            Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
            controller.handleDecode((Result) message.obj, barcode);
        }
    }

    public void restartPreview() {
        controller.drawViewfinder();
    }

    public void quit() {
        removeMessages(DECODE_SUCCEEDED);
    }
}
