// Stand-in for the app's fork of EaseIMKit (com.hyphenate.easeui.evenbus): EventBus event of the chat input.
package com.hyphenate.easeui.evenbus;

/**
 * 聊天输入区事件：表情面板是否弹出
 */
public class MessageEaseEmoj {

    private boolean isEmojShow;

    public MessageEaseEmoj(boolean isEmojShow) {
        this.isEmojShow = isEmojShow;
    }

    public boolean isEmojShow() {
        return isEmojShow;
    }
}
