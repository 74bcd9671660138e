// Stand-in for the app's fork of EaseIMKit (com.hyphenate.easeui.evenbus): EventBus event of the chat input.
package com.hyphenate.easeui.evenbus;

/**
 * 聊天输入区事件：软键盘是否弹出
 */
public class MessageEaseKeybord {

    private boolean isKeybordShow;

    public MessageEaseKeybord(boolean isKeybordShow) {
        this.isKeybordShow = isKeybordShow;
    }

    public boolean isKeybordShow() {
        return isKeybordShow;
    }
}
