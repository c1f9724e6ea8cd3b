/*
 * Extracts every entry of a zip file under a destination directory. unzip walks the entries in
 * order and has checkInsideDestination verify each resolved path before anything is created. It
 * then makes directories for directory entries and streams file entries into files, creating
 * missing parent directories and overwriting existing files.
 */
package com.tormedex.manager.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static void unzip(String zipFilePath, String destDirectory) throws IOException {
        //创建一个输入流
        ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry entry = null;
        //迭代zip的每一条记录 一次迭代为一次输出
        //循环文件夹下的每一个文件（或文件夹）
        while ((entry = inputStream.getNextEntry()) != null) {
            String fileName = entry.getName();
            // Directory entries end in "/", so the last character is dropped: "images/" becomes
            // destDirectory/images.
            if (entry.isDirectory()) {
                //文件夹处理——fileName.substring(0, fileName.length() - 1)去除了/符号
                String path = destDirectory + File.separator + (fileName.substring(0, fileName.length() - 1));
                // The check runs before mkdirs, so a rejected entry creates nothing.
                checkInsideDestination(destDirectory, path, fileName);
                File file = new File(path);
                file.mkdirs();
            } else {
                checkInsideDestination(destDirectory, destDirectory + File.separator + fileName, fileName);
                Log.e("ZIP", destDirectory + File.separator + (fileName));
                //创建文件，并设置好文件路径
                File file = new File(destDirectory + File.separator + fileName);
                //如果文件不存在，则创建
                if (!file.exists()) {
                    Log.e("ZIP", "Create the file:" + destDirectory + File.separator + fileName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file. The read below returns -1 at the
                // end of the current entry, not at the end of the whole archive.
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, n);
                    //刷新缓冲流
                    fos.flush();
                }
                fos.close();
            }
        }
        inputStream.close();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With destination /data/out,
     * the entry "../x" resolves to /data/x; that is neither /data/out nor under "/data/out/", so
     * it throws. The trailing separator in the prefix stops /data/outside from passing as a path
     * inside /data/out.
     */
    private static void checkInsideDestination(String destDirectory, String path, String entryName) throws IOException {
        String basePath = new File(destDirectory + File.separator).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = new File(path).getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
    }
}
