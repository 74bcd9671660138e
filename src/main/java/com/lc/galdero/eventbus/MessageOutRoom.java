/*
 * Marker class without state; any instance is equivalent to another.
 */
package com.lc.galdero.eventbus;

public class MessageOutRoom {
    //退出聊天室
}
