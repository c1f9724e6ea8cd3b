/*
 * Measures a file or a whole directory tree in bytes and converts the total to B, KB, MB or GB,
 * rounded to two decimals. getFileSize chooses between getDirectorySize, which recurses and calls
 * getFileLength for each file, and getFileLength on its own. It then passes the byte count to
 * formatSize for conversion.
 */
package com.tormedex.manager.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * FormatFileSize:(文件的大小).
     *
     * @param fileSize 文件的大小
     * @param type     转化的文件大小的类型
     *                 1：b、2：kb、3：M、4：G，其他返回0
     * @return 转换后的大小
     */
    private static double formatSize(long fileSize, int type) {
        // The "#.00" pattern with US symbols always uses a dot as the decimal separator, so
        // Double.valueOf can parse the text in any locale. For example, 1536 bytes with type 2 is
        // formatted as "1.50" and returned as 1.5. Any type outside 1 to 4 returns 0.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double formattedSize = 0;
        switch (type) {
            case 1:
                //b
                formattedSize = Double.valueOf(df.format((double) fileSize));
                break;
            case 2:
                //kb
                formattedSize = Double.valueOf(df.format((double) fileSize / 1024));
                break;
            case 3:
                //M
                formattedSize = Double.valueOf(df.format((double) fileSize / 1048576));
                break;
            case 4:
                //G
                formattedSize = Double.valueOf(df.format((double) fileSize / 1073741824));
                break;
        }
        return formattedSize;
    }

    /**
     * getFileSize:(获取文件或文件夹的大小).
     *
     * @param filePath 文件路径
     * @param type     转化的文件大小的类型（文件夹大小哦）
     *                 1：b、2：kb、3：M、4：G
     * @return double类型的数据，默认返回值0
     */
    public static double getFileSize(String filePath, int type) {
        File file = new File(filePath);
        long length = 0;
        try {
            if (file.isDirectory()) {
                //文件夹
                length = getDirectorySize(file);
            } else {
                //文件
                length = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        //把获取到的size转换成相应的类型
        return formatSize(length, type);
    }

    /**
     * getFileLength:(获取文件大小，文件不存在时创建空文件).
     */
    private static long getFileLength(File file) throws IOException {
        // The size comes from FileInputStream.available(). A missing path is created as an empty
        // file and counted as 0, so measuring a path that does not exist leaves an empty file
        // behind.
        long length;
        if (file.exists()) {
            //文件存在才会去读取文件获取大小
            try (FileInputStream fis = new FileInputStream(file)) {
                length = fis.available();
            }
        } else {
            //文件不存在创建之
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
            length = 0;
        }
        return length;
    }

    /**
     * getDirectorySize:(获取文件夹大小).
     */
    private static long getDirectorySize(File f) throws IOException {
        // Adds up sizes depth-first, calling itself for each subdirectory.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            long fileLength = 0;
            if (flist[i].isDirectory()) {
                fileLength = getDirectorySize(flist[i]);
            } else {
                fileLength = getFileLength(flist[i]);
            }
            size = size + fileLength;
        }
        return size;
    }

}
