/*
 * Reports whether the device has a connected default network by asking the system
 * ConnectivityManager for its active network; having no active network and having one that is not
 * connected both give false.
 */
package com.galdero.common.https.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdero.common.CommonAppContext;

/**
 * 网络状态辅助类
 */
public class NetUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) CommonAppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no default network.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
