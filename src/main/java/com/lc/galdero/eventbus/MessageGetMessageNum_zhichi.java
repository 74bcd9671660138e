/*
 * Holds a single int num that starts at zero and accepts any int.
 */
package com.lc.galdero.eventbus;

public class MessageGetMessageNum_zhichi {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
