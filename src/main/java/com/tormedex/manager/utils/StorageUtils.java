package com.tormedex.manager.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Folders of the app on shared storage.
 */
public class StorageUtils {

    /**
     * Paths under the external storage root, e.g. "appdata/下载图片".
     */
    public static final class PathHelper {

        private PathHelper() {
        }

        /**
         * The absolute path of the folder, ending with a separator, created when missing.
         * "a/b" and "a/b/" give the same path.
         */
        public static String getDirPath(String subDir) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + subDir;
            while (path.endsWith(File.separator)) {
                path = path.substring(0, path.length() - 1);
            }
            createDir(path);
            return path + File.separator;
        }

        /**
         * Creates the folder and any missing parents. Returns whether the folder exists afterwards.
         */
        public static boolean createDir(String path) {
            File dir = new File(path);
            return dir.isDirectory() || dir.mkdirs();
        }

        /**
         * Creates the folder the file goes in.
         */
        public static boolean prepareFile(File file) {
            File parent = file.getAbsoluteFile().getParentFile();
            return parent == null || createDir(parent.getPath());
        }

        /**
         * Deletes the files and subfolders inside the folder and keeps the folder itself.
         */
        public static void clearDir(String path) {
            File[] children = new File(path).listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    clearDir(child.getPath());
                }
                child.delete();
            }
        }

        /**
         * Reads one serialized object from the stream and closes it. Returns null when the stream
         * holds no readable object.
         */
        public static Object readObject(InputStream stream) {
            try {
                ObjectInputStream in = new ObjectInputStream(stream);
                try {
                    return in.readObject();
                } finally {
                    in.close();
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
