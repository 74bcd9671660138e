/*
 * Computes folder paths under the application's cache directory and creates the folders on demand.
 * The static initializer resolves the root from CommonAppContext.getInstance() and makes the root
 * folder once. Each getter creates its own subfolder with mkdirs when missing and returns the
 * path. If getInstance() returns null while the class loads, initialization throws and the class
 * cannot be used.
 */
package com.galdero.common.https.utils;

import com.galdero.common.CommonAppContext;

import java.io.File;

/**
 * 本地存储路径辅助类
 */
public class StorageUtil {
    // 程序根目录
    private static final String PATH_APP = "com.lc.galdero/";
    // the app's private cache dir, which other apps cannot read
    private static String PATH_ROOT = CommonAppContext.getInstance().getCacheDir().getPath() + "/" + PATH_APP;
    // 程序下载目录路径
    private static final String PATH_APP_DOWNLOAD = PATH_ROOT + "download/";
    // 程序的缓存路径
    private static final String PATH_APP_CACHE = PATH_ROOT + "cache/";

    static {
        // mkdir creates only the last folder. That is enough here because the app's cache
        // directory already exists; the result is not checked.
        File rootDir = new File(PATH_ROOT);
        if(!rootDir.isDirectory()){
            rootDir.mkdir();
        }
    }

    /**
     * 获取下载路径
     *
     * @return
     */
    public static String getDownloadPath() {
        File downloadFile = new File(PATH_APP_DOWNLOAD);
        if(!downloadFile.isDirectory()){
            // mkdirs also creates missing parents. Its result is ignored, so the path is returned
            // even if creation failed.
            downloadFile.mkdirs();
        }
        return PATH_APP_DOWNLOAD;
    }

    /**
     * 获取缓存路径
     *
     * @return
     */
    public static String getCachePath() {
        File cacheFile = new File(PATH_APP_CACHE);
        if(!cacheFile.isDirectory()){
            // The returned path ends in "/", e.g. "<cache dir>/com.lc.galdero/cache/", so callers
            // can append a name or use it as a parent for File. mkdirs' result is ignored here
            // too.
            cacheFile.mkdirs();
        }
        return PATH_APP_CACHE;
    }


}
