/*
 * Stops an app-update download in progress.
 */
package com.lc.galdero.util;

import android.content.Intent;

import com.king.app.updater.service.DownloadService;
import com.lc.galdero.MyApplication;

/**
 * 版本更新
 */
public class VersionUpdateUtil {

    /**
     * 停止新版本下载（AppUpdater 的下载服务）
     */
    public static void stop() {
        // Uses the application context, so it works from any screen, and it does nothing when the
        // service is not running.
        MyApplication.getApp().stopService(new Intent(MyApplication.getApp(), DownloadService.class));
    }
}
