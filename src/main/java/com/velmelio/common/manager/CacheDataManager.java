/*
 * Measures and empties the app's cache directories: the internal one always, and the external one
 * only while external storage reports mounted. The size is summed recursively over every file and
 * then formatted as B, K, M or G text. Clearing deletes contents recursively but leaves the two
 * top directories in place.
 */
package com.velmelio.common.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache (internal cache dir and, when mounted, the external one).
 */
public class CacheDataManager {

    /**
     * E.g. "0.0B" for an empty cache, "512.0B", "3.50K", "1.20M", "1.00G".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted; getFolderSize also returns 0 if
        // the directory it gets is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything inside dir (dir itself stays).
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error or when access is denied, and the directory is
        // then left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // A subdirectory is emptied first because File.delete removes only empty directories.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Example: 3584 bytes gives kb 3.5, which is not under 1, and mb 0.0034, which is, so the
        // result is "3.50K". Below 1024 bytes the raw double is printed, so 512 gives "512.0B".
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return BigDecimal.valueOf(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return BigDecimal.valueOf(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return BigDecimal.valueOf(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
