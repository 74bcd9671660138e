package com.lc.galdero.eventbus;

/**
 * describe :通知关闭引导页
 */

public class MessageCloseSplash {
}
