/*
 * Wraps one package-private int num, which defaults to zero.
 */
package com.lc.galdero.eventbus;

public class MessageLogin12 {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
