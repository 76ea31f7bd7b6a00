// Stand-in for PictureSelector (not served here): deletes the copies and compressed files the picker wrote.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static final String FOLDER = "PictureSelector";

    /** Copies of the picked pictures, in the app's cache. */
    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), FOLDER);
    }

    /** Compressed pictures, in the external cache when there is one. */
    public static File externalCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), FOLDER + "/compress");
    }

    public static void deleteCacheDirFile(Context context) {
        delete(cacheDir(context));
    }

    public static void deleteExternalCacheDirFile(Context context) {
        delete(externalCacheDir(context));
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
