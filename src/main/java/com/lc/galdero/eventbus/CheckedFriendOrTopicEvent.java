/*
 * Carries the friends and topics picked for a post or comment, plus a what tag and the name of the
 * page that opened the picker. Both lists are stored by reference as set, so either one is null if
 * it was never set.
 */
package com.lc.galdero.eventbus;

import com.lc.galdero.net.netbean.community.ComActivityOutputDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import java.util.List;

/**
 * Posted when friends or topics have been picked for a post or comment.
 */
public class CheckedFriendOrTopicEvent {
    private String what;
    /**
     * Any string is accepted, and receivers compare it as text.
     */
    private String fromPage;//从哪个页面打开
    /**
     * Users and topics are kept in separate lists, so a receiver must read each list on its own.
     */
    private List<UserInfoResData> userCheckedList;
    /**
     * Can be set without the user list and the other way round. Nothing ties the sizes of the two
     * lists together.
     */
    private List<ComActivityOutputDto> topicCheckedList;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public List<UserInfoResData> getUserCheckedList() {
        return userCheckedList;
    }

    public void setUserCheckedList(List<UserInfoResData> userCheckedList) {
        this.userCheckedList = userCheckedList;
    }

    public List<ComActivityOutputDto> getTopicCheckedList() {
        return topicCheckedList;
    }

    public void setTopicCheckedList(List<ComActivityOutputDto> topicCheckedList) {
        this.topicCheckedList = topicCheckedList;
    }
}
