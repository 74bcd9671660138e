/*
 * Holds one int dayNum that starts at zero and is not validated.
 */
package com.lc.galdero.eventbus;

public class MessageOpenKefu {
    int dayNum;

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }
}
