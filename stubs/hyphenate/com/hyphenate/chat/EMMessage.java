// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat): a text message of a room.
package com.hyphenate.chat;

/**
 * 文本消息
 */
public class EMMessage {

    private String from;
    private String to;
    private String content;
    private long msgTime;

    /**
     * 当前登录用户发给to（单聊用户或群组id）的文本消息
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.content = content;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getContent() {
        return content;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
