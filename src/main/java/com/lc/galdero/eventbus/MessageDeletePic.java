/*
 * Holds one package-private int position, which defaults to zero and is not bounds-checked.
 */
package com.lc.galdero.eventbus;

public class MessageDeletePic {
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
