// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat). No IM server can be reached here:
// login always succeeds and the rooms live in memory (EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * IM客户端入口
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private String currentUser;
    private boolean debugMode;
    private EMChatManager chatManager = new EMChatManager();
    private EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
