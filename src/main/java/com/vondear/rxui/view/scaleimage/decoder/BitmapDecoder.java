package com.vondear.rxui.view.scaleimage.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * 图片解码器接口类
 */
public interface BitmapDecoder {
    /**
     * 解码图片
     *
     * @param context 上下文
     * @param uri     地址
     * @throws PackageManager.NameNotFoundException
     * @throws IOException
     */
    Bitmap decode(Context context, Uri uri)
            throws PackageManager.NameNotFoundException, IOException;
}
