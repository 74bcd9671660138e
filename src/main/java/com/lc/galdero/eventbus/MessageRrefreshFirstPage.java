/*
 * Empty marker class, separate from MessageRefreshFirstPage but also without fields.
 */
package com.lc.galdero.eventbus;

public class MessageRrefreshFirstPage {
    //用来通知刷新首页数据
}
