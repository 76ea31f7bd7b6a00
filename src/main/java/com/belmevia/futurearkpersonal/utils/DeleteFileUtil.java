/*
 * Deletes a directory tree depth-first, removing children before their parent, and reports whether
 * every entry was removed.
 */
package com.belmevia.futurearkpersonal.utils;

import java.io.File;

/**
 * 删除文件夹工具
 */
public class DeleteFileUtil {

    /**
     * 删除目录及其中所有文件；目录不存在时返回 false
     */
    public static boolean deleteDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // flag sits to the right of &&, so the delete always runs even after an
                    // earlier failure; any single failure makes the overall result false.
                    flag = deleteDirectory(file.getAbsolutePath()) && flag;
                } else {
                    flag = file.delete() && flag;
                }
            }
        }
        return dirFile.delete() && flag;
    }
}
