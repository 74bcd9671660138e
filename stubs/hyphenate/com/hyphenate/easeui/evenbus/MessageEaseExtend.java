// Stand-in for the app's fork of EaseIMKit (com.hyphenate.easeui.evenbus): EventBus event of the chat input.
package com.hyphenate.easeui.evenbus;

/**
 * 聊天输入区事件：扩展面板是否弹出
 */
public class MessageEaseExtend {

    private boolean isExtendShow;

    public MessageEaseExtend(boolean isExtendShow) {
        this.isExtendShow = isExtendShow;
    }

    public boolean isExtendShow() {
        return isExtendShow;
    }
}
