// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat): the SDK options.
package com.hyphenate.chat;

/**
 * IM配置
 */
public class EMOptions {

    private boolean deleteMessagesAsExitChatRoom = true;

    public void setDeleteMessagesAsExitChatRoom(boolean delete) {
        this.deleteMessagesAsExitChatRoom = delete;
    }
}
