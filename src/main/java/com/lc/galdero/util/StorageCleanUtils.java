/*
 * Measures and deletes directory trees recursively, and formats byte counts with binary units up
 * to TB.
 */
package com.lc.galdero.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class StorageCleanUtils {

    /**
     * 文件夹大小（字节），不存在时为 0
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a plain file, a missing path or an unreadable directory.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            // A plain file counts its own length; a missing path or unreadable directory counts 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : fileList) {
            // Subdirectories recurse, so nested files count at every depth.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 删除文件夹下的文件
     * @param deleteThisPath 是否连同该文件夹本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        // Children are deleted first, because File.delete does not remove a directory that still
        // has contents.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // With deleteThisPath false, an emptied top directory stays, but a path naming a plain
        // file is still deleted.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * 格式化大小，如 1536 -> "1.50KB"
     */
    public static String getFormatSize(double size) {
        String[] units = {"Byte", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 per unit and stops at TB, so larger values show as several thousand TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Below 1024 the size is printed as a whole number with no decimals, e.g. 512 gives
            // "512Byte".
            return (long) size + units[0];
        }
        // Example: 1536 divides once to 1.5, which is scaled to "1.50", and "KB" is appended.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
