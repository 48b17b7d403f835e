/*
 * Measures and empties the internal and external cache directories. Both operations walk the
 * directory tree recursively, and the size comes back as a formatted string.
 */
package rtsf.root.com.rtmaster.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部缓存目录）的大小和清理
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // An absent external cache directory comes back null and counts as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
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

    /**
     * 删除目录里的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied before they are deleted, since a non-empty directory cannot
                // be deleted; for a plain file this call returns at once.
                deleteDir(child);
                child.delete();
            }
        }
    }

    /**
     * 字节数换成 KB / MB / GB，保留两位小数
     */
    static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Always divides once, so KB is the smallest unit. For example, 1536 bytes gives 1.50KB
        // and 5242880 bytes gives 5.00MB; the unit stops rising at TB.
        double value = size / 1024;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
