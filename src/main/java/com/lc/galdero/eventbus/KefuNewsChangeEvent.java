/*
 * Carries a what tag, an int unread count and a words string. unreadNum starts at zero and accepts
 * any int, including negative values.
 */
package com.lc.galdero.eventbus;

/**
 * describe :自定义客服消息变化事件
 */

public class KefuNewsChangeEvent {
    private String what;
    private int unreadNum;
    private String words;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
