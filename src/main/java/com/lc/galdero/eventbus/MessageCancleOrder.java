/*
 * Marker class without fields or methods beyond the default constructor.
 */
package com.lc.galdero.eventbus;

public class MessageCancleOrder {
    //用于标识完成取消订单
}
