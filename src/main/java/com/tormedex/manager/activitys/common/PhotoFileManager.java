/*
 * Writes camera capture bytes to a timestamp-named file in the cameraPic folder, decodes it,
 * rotates it upright when the file reports an angle, and writes the result back over the same
 * path. picPath holds the latest saved path, which getPicturePath and deletePicture use, so those
 * calls belong after savePicture.
 */
package com.tormedex.manager.activitys.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sysinfo.BitmapUtils;
import app.sysinfo.FileListUtils;

import com.google.android.cameraview.Size;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.utils.image.ImageRotator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoFileManager {

    private String picDir = AppConstants.empty+"cameraPic/";
    private String picPath = "";

    public PhotoFileManager(){
        File dir = new File(picDir);
        if(!dir.exists()){
            dir.mkdirs();//创建目录
        }
        // A plain file sitting at the folder path is deleted and replaced by the directory.
        if(dir.isFile()){
            dir.delete();
            dir.mkdirs();
        }
    }

    public void deletePicture(){
        //删除图片文件
        FileListUtils.deleteFile(new File(picPath));
    }

    public String getPicturePath() {
        return picPath;
    }

    public Bitmap savePicture(byte[] data, Size size) {
        Bitmap bitmap_new = null;
        if(data != null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String str=simpleDateFormat.format(date);
            String picName = str+".png";
            // The dot becomes "_.", so the name ends in "_.png"; saves within the same second
            // share one path and the later one overwrites the earlier.
            picPath = picDir+picName.replace(".","_.");//拍照后生产的图片

            FileListUtils.writeBytes(data, picPath);

            Bitmap bitmap = null;
            int angle = ImageRotator.readPictureDegree(picPath);
            // Both sides must exceed the limit: a 1920x1080 size fails the height check and is
            // decoded at full size.
            if(size.getWidth() > 720 && size.getHeight() > 1280){
                bitmap = BitmapUtils.decodeScaled(picPath,720,1280);
            }else{
                bitmap = BitmapFactory.decodeFile(picPath);
            }
            if(angle > 0){
                bitmap_new = ImageRotator.rotate(bitmap,angle);
                ImageRotator.saveToFile(bitmap_new,new File(picPath));
            }else{
                bitmap_new = bitmap;
                ImageRotator.saveToFile(bitmap,new File(picPath));
            }
        }
        return bitmap_new;
    }
}
