/*
 * Field-less marker class; instances hold no state at all.
 */
package com.lc.galdero.eventbus;

public class MessageRefreshVedioList {
    //用来刷新视频列表数据
}
