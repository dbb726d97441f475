/*
 * Measures and empties the app's internal and external cache folders with two recursive walks.
 * folderSize adds up the lengths of all files below a folder. deleteContents removes everything
 * below a folder but keeps the folder itself. getTotalCacheSize sums both folders and formats the
 * byte total with formatSize, and clearAllCache empties both.
 */
package com.welromex.ocrproject.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sizes and clears the app's cache folder and its external cache folder.
 */
public class CacheManager {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A null or missing folder counts as zero bytes, for example a null external cache dir when no
     * external storage is available.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Each child is emptied before it is deleted, because File.delete does not remove a
        // non-empty directory; dir itself is kept.
        for (File child : dir.listFiles()) {
            deleteContents(child);
            child.delete();
        }
    }

    /** "0K" under one KB, else two decimals of KB, MB, GB or TB. */
    private static String formatSize(long size) {
        // Two examples: 3072 bytes give 3.0, which is below 1024, so the result is 3.00KB; 1575936
        // bytes give 1539, one more division gives 1.5029, and the result is 1.50MB.
        double value = size / 1024.0;
        if (value < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
