/*
 * Marker class with no fields; instances are distinguished only by type.
 */
package com.lc.galdero.eventbus;

public class MessageMainCloseLoading {
    //用来关闭首页加载loading的
}
