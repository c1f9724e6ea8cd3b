/*
 * Builds a printer command buffer that prints an image file followed by a print-time line.
 * printBitmap decodes the file, sizes the page from the image height, adds the bitmap and then the
 * text, and returns the collected command bytes. logBitmapInfo only writes the image's sizes to
 * the log.
 */
package com.tormedex.manager.view.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.printer.command.PrintCommand;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.utils.ClockTimer;

import java.util.Vector;

public class BitmapPrinter {

    public static Vector<Byte> printBitmap(Context context, String filePath) {
        PrintCommand pos = new PrintCommand();
        pos.setLineSeparator("\r\n");
        // If the file cannot be decoded, decodeFile returns null and getHeight throws
        // NullPointerException.
        Bitmap map = BitmapFactory.decodeFile(filePath);
        int h = map.getHeight();
        int w = map.getWidth();
        // The time line goes at y = h + 40 and the size at h + 140; for a 400 high image the
        // bitmap starts at 15, the time line sits at 440, and the size is 540.
        int linesNeeded = h+40;
        Log.i("aaaaa", "开始打印："+DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(),DateUtil2.timePattern));
        logBitmapInfo(map);
        pos.addSize(linesNeeded+100, 1);
        pos.addBitmap(0, 15, w, map); // 打印图片
        pos.addSpeed(PrintCommand.Speed.SPEED5);
        pos.addAlignment(PrintCommand.Alignment.CENTER);
        long systemTime = ClockTimer.getInstance().getTime();
        pos.addText(PrintCommand.FontType.FONT_2, 0, linesNeeded, "打印时间："+DateUtil2.formatDateOrZeros(systemTime,DateUtil2.minutePattern));
        pos.addPrint(); // 开始打印
        return pos.getCommand();
    }


    /**
     * 日志打印图片信息
     * @param bitmap 打印bitmap
     */
    private static void logBitmapInfo(Bitmap bitmap){
        // Byte counts are divided by 1024*1024, so a 1000×1000 ARGB_8888 bitmap's 4,000,000 bytes
        // log as about 3.81 MB.
        Log.d("aaaaa" , "图片大小：" + (double)bitmap.getByteCount() / (1024 * 1024) + "MB" );
        Log.d("aaaaa" , "图片真实大小：" + (double)bitmap.getAllocationByteCount() / (1024 * 1024) + "MB" );
        Log.d("aaaaa" , "宽：" + bitmap.getWidth());
        Log.d("aaaaa" , "高：" + bitmap.getHeight());
    }
}
