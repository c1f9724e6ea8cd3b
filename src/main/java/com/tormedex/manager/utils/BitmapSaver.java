/*
 * Writes a Bitmap as a JPEG at quality 100 to the given path, first creating the folder and an
 * empty file when needed. It then broadcasts a media-scanner request for the file. savedPath keeps
 * the last target path.
 */
package com.tormedex.manager.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

	public static String savedPath;

	public static boolean saveBitmap(Bitmap bmp, Activity ctx,
			String originPath, String storageFolder) {
		savedPath = originPath;
		File tf = new File(savedPath);
		// 檢查文件是否存在，不存在則創建文件夾並新建文件
		if (!tf.exists() || tf.isDirectory()) {
			try {
				File folder = new File(storageFolder);
				if (!(folder.exists() && folder.isDirectory())) {
					folder.mkdirs();
				}
				tf.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		boolean result = false;
		try {
			File fi = new File(savedPath);
			FileOutputStream fos = new FileOutputStream(fi);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			in.setData(Uri.fromFile(fi));
			ctx.sendBroadcast(in);
			// This line is reached only when compressing, closing and broadcasting all succeeded.
			// Any exception is logged and false is returned.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
