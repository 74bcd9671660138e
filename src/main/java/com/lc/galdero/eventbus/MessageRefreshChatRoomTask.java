/*
 * Empty marker class with no fields; it signals by type.
 */
package com.lc.galdero.eventbus;

public class MessageRefreshChatRoomTask {
    //刷新聊天室任务
}
