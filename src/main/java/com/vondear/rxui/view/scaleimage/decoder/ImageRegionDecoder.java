/*
 * Declares a contract for decoding an image piece by piece from a Uri: init reports the full image
 * size as a Point, and callers then ask for Bitmaps of source rectangles at a chosen sample size
 * until recycle releases the decoder.
 */
package com.vondear.rxui.view.scaleimage.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageRegionDecoder {
    /**
     * 初始化图像区域解码，初始化图像区域解码图像形尺寸
     *
     * @throws PackageManager.NameNotFoundException
     * @throws IOException
     */
    Point init(Context context, Uri uri)
            throws PackageManager.NameNotFoundException, IOException;

    /**
     * 解码归属的位图一个矩形区域
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * 获取当前图片的加载状态
     */
    boolean isReady();

    /**
     * 回收图片
     */
    void recycle();
}
