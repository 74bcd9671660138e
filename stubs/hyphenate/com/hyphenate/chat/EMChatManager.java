// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat). No IM server can be reached here:
// each room (conversation id) keeps, in memory, the messages sent to it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息管理：按会话保存发出的消息
 */
public class EMChatManager {

    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    public synchronized void sendMessage(EMMessage message) {
        List<EMMessage> messages = conversations.get(message.getTo());
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(message.getTo(), messages);
        }
        messages.add(message);
    }

    /**
     * 会话里的全部消息，按发送先后
     */
    public synchronized List<EMMessage> getAllMessages(String conversationId) {
        List<EMMessage> messages = conversations.get(conversationId);
        return messages == null ? new ArrayList<EMMessage>() : new ArrayList<>(messages);
    }

    /**
     * 标记全部已读：会话里只有自己发的消息，没有未读
     */
    public void markAllConversationsAsRead() {
    }
}
