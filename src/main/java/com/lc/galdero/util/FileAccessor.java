/*
 * Copies one readable file to a target path in 1 KB chunks, creating the target's parent
 * directories when needed. A failed precondition makes it return silently, and I/O errors are only
 * logged.
 */
package com.lc.galdero.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileAccessor {

    public static void copyFile(File sourcePath, File toPath, Boolean force) {

        if (!sourcePath.exists()) {
            return;
        }

        if (!sourcePath.isFile()) {
            return;
        }

        if (!sourcePath.canRead()) {
            return;
        }
        if (!toPath.getParentFile().exists()) {
            toPath.getParentFile().mkdirs();
        }
        // With force, an existing target is deleted first; without it, a writable target is still
        // overwritten when the output stream opens it.
        if (toPath.exists() && force) {
            toPath.delete();
        }

        if (toPath.exists() && !toPath.canWrite()) {
            return;
        }

        try (FileInputStream fosfrom = new FileInputStream(sourcePath);
             FileOutputStream fosto = new FileOutputStream(toPath)) {
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }

        } catch (Exception e) {
            Log.e("readFile", String.valueOf(e.getMessage()));
        }

    }

}
