/*
 * Holds one int field, postion, which starts at zero and is not range-checked.
 */
package com.lc.galdero.eventbus;

public class MessageBottomDialog {
    int postion;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
