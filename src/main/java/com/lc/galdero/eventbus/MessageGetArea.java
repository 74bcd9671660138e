package com.lc.galdero.eventbus;

/**
 * describe :区域获取成功
 */

public class MessageGetArea {
}
