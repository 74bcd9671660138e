/*
 * Marker class carrying no data; only its type matters.
 */
package com.lc.galdero.eventbus;

public class MessageRefreshFirstPage {
    //通知刷新首页
}
