// Stand-in for the Sobot customer-service SDK (com.sobot.chat): what the chat title bar shows.
package com.sobot.chat.api.enumtype;

/**
 * 聊天窗口标题栏显示的内容
 */
public enum SobotChatTitleDisplayMode {
    Default, ShowFixedText, ShowCompanyName
}
