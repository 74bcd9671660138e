/*
 * Holds one int num that defaults to zero; it has the same shape as MessageGetMessageNum.
 */
package com.lc.galdero.eventbus;

public class MessageGetMessageNum_ChatRoom {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
