// Stand-in for the Sobot customer-service SDK (com.sobot.chat): clicks on links in the chat.
package com.sobot.chat.listener;

/**
 * 聊天中链接点击，返回true表示已自行处理
 */
public interface NewHyperlinkListener {

    boolean onUrlClick(String url);

    boolean onPhoneClick(String phone);

    boolean onEmailClick(String email);
}
