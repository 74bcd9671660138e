// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat): the groups. No IM server can be
// reached here, so no group has an announcement.
package com.hyphenate.chat;

/**
 * 群组管理
 */
public class EMGroupManager {

    /**
     * 群公告：没有IM服务器，公告为空
     */
    public String fetchGroupAnnouncement(String groupId) {
        return "";
    }
}
