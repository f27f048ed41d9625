/*
 * Removes the plain files directly inside a directory, leaving subdirectories and their contents
 * untouched.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    public static void deleteFilesInDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, so nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory() && file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
