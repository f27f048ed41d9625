package com.hpplay.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders. A key starting with "sdcard_" names a folder in the app's external files
 * (internal files when there is no external storage); any other key a folder in internal files.
 */
public class ContextPath {
    private static final String SDCARD = "sdcard_";
    private final Context context;

    public ContextPath(Context context) {
        this.context = context;
    }

    public String getPath(String key) {
        File root = null;
        if (key.startsWith(SDCARD)) {
            root = context.getExternalFilesDir(null);
            key = key.substring(SDCARD.length());
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, key);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String jointPath(String parent, String child) {
        return new File(parent, child).getPath();
    }
}
