package com.lanvalor.busineeslib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache and file folders. The clear methods delete what a folder
 * holds and keep the folder itself.
 */
public class CacheUtils {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * 清除内部缓存 /data/data/包名/cache
     */
    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 清除外部缓存 /sdcard/Android/data/包名/cache, when external storage is mounted
     */
    public static void clearExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * 清除 /data/data/包名/files
     */
    public static void clearFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * Bytes held by a file or, recursively, by a folder; 0 for null or a missing path.
     */
    public static long getFolderSize(File file) {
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

    /**
     * One decimal and the largest fitting unit of B, KB, MB, GB: 0 -> "0.0B", 1536 -> "1.5KB".
     */
    public static String formatSize(long size) {
        if (size < KB) {
            return format(size, 1) + "B";
        }
        if (size < MB) {
            return format(size, KB) + "KB";
        }
        if (size < GB) {
            return format(size, MB) + "MB";
        }
        return format(size, GB) + "GB";
    }

    private static String format(long size, long unit) {
        return String.format(Locale.US, "%.1f", (double) size / unit);
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
