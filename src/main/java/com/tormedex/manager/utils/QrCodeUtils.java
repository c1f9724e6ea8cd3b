/*
 * Renders text as a QR code Bitmap using ZXing. createQrCode fills in defaults (UTF-8, error
 * correction level H, margin 2, opaque black on opaque white) and delegates to
 * createQrCodeWithOptions. That method encodes a BitMatrix of the requested size and copies it,
 * pixel by pixel, into an ARGB_8888 bitmap.
 */
package com.tormedex.manager.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    public static Bitmap createQrCode(String content, int bitmapWidth, int bitmapHeight) {
        return createQrCodeWithOptions(content, bitmapWidth, bitmapHeight, "UTF-8", "H", "2", 0xff000000, 0xffffffff);
    }

    public static Bitmap createQrCodeWithOptions(String content, int bitmapWidth, int bitmapHeight, String character_set, String error_correction, String margin, int color_black, int color_white) {
        // Returns null for empty content, a negative size or an encoding failure. Blank hint
        // strings are left out, so ZXing's defaults apply to them.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (bitmapWidth < 0 || bitmapHeight < 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> qrParam = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                qrParam.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                qrParam.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                qrParam.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, bitmapWidth, bitmapHeight, qrParam);
            // The matrix is requested at exactly the bitmap's size, so every bitmap pixel has a
            // matching matrix cell. Pixels are stored row by row at index y*width+x: a 200×200
            // code needs 40000 entries, and pixel (3,1) sits at index 203.
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            for (int y = 0; y < bitmapHeight; y++) {
                for (int x = 0; x < bitmapWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * bitmapWidth + x] = color_black;
                    } else {
                        pixels[y * bitmapWidth + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
