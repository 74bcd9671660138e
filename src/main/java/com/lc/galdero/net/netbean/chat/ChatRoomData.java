/*
 * Holds a group id string and an int video type; both fields have package access, so code in the
 * same package can skip the accessors, and videoType reads 0 until it is set.
 */
package com.lc.galdero.net.netbean.chat;

public class ChatRoomData {

    String groupId;

    int videoType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
