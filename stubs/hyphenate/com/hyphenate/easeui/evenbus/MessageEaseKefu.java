// Stand-in for the app's fork of EaseIMKit (com.hyphenate.easeui.evenbus): EventBus event asking for customer service.
package com.hyphenate.easeui.evenbus;

/**
 * 聊天页点击联系客服
 */
public class MessageEaseKefu {
}
