// Stand-in for the app's fork of EaseIMKit (com.hyphenate.easeui.evenbus): EventBus event that a task was done.
package com.hyphenate.easeui.evenbus;

/**
 * 任务完成，群聊页刷新任务列表
 */
public class MessageTask {
}
