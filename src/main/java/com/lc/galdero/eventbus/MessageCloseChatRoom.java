/*
 * Field-less marker class; any two instances are indistinguishable apart from identity.
 */
package com.lc.galdero.eventbus;

public class MessageCloseChatRoom {
    //关闭聊天室
}
