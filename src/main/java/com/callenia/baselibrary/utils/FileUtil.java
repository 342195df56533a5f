package com.callenia.baselibrary.utils;

import java.io.File;

public class FileUtil {
    /** Deletes the file (a folder with its contents); true when nothing is left there. */
    public static boolean deleteFile(String path) {
        if (path == null) return true;
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }
}
