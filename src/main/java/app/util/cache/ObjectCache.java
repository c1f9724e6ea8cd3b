/*
 * Stores one Java-serialized object per file at path + "/" + filename and reads it back.
 * saveObject creates the file if needed, overwrites its contents and reports success as a boolean,
 * while loadObject returns the stored object or null. Neither method throws: failures are printed
 * or logged and show up only as false or null, so callers cannot tell a failed read from a missing
 * file.
 */
package app.util.cache;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

/**
 * the Android object cache
 * 将对象序列化写入文件，或从文件中读取对象
 */
public class ObjectCache {
    /**
     * 在指定的目标中，创建缓存对象文件
     * @param path 缓存文件的地址
     * @param filename 缓存文件的名称
     */
    private static File createCacheFile(String path,String filename) throws IOException {
        File objectCacheFile = new File(path + "/" + filename);
        // createNewFile does nothing when the file already exists, and the FileOutputStream opened
        // on it afterwards truncates the old contents; a missing parent directory makes this throw
        // IOException.
        objectCacheFile.createNewFile();
        return objectCacheFile;
    }

    /**
     * 读取缓存对象
     * @param filename 缓存文件的名称
     * @param path 缓存文件的地址
     */
    public static Object loadObject(String filename,String path) {
        return loadObjectFromFile(filename,path);
    }

    /**
     * 从缓存文件中读取对象
     * @param filename 缓存文件的名称
     * @param path 缓存文件的的地址
     */
    private static Object loadObjectFromFile(String filename,String path) {
        // A missing file, a stream that fails to read and an unknown class all end in the null
        // below; a stored null also comes back as null.
        File file = new File(path + "/" + filename);
        if (file.exists()) {
            Object object = null;
            FileInputStream in = null;
            ObjectInputStream oin = null;
            try {
                in = new FileInputStream(file);
                oin = new ObjectInputStream(in);
                object = oin.readObject();
                if(object != null){
                    return object;
                }else{
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other be closed.
                if(in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(oin != null){
                    try {
                        oin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 写入缓存文件
     */
    public static boolean saveObject(String path,String filename,Object object){
        OutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File file = createCacheFile(path,filename);
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            // The finally block still runs after this return, so the streams are flushed and
            // closed; a failure there is only printed and true is still returned.
            return true;
        } catch (IOException e) {
            Log.d("debug", "write cache object to file error." + e.getMessage());
        } finally {
            if(oos != null){
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
