/*
 * Holds a single package-private int num, which starts at zero until set.
 */
package com.lc.galdero.eventbus;

public class MessageGetMessageNum {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
