package com.lc.galdero.util;

/**
 * 网络状态
 */
public enum NetworkStatus {

    /**
     * 无网络
     */
    NETWORK_NONE,
    /**
     * 使用移动网络
     */
    NETWORK_MOBILE,
    /**
     * 使用Wifi
     */
    NETWORK_WIFI

}
