/*
 * Holds one package-private flag, isCheng, which defaults to false.
 */
package com.lc.galdero.eventbus;

public class MessageSign7 {
    boolean isCheng = false;

    public boolean isCheng() {
        return isCheng;
    }

    public void setCheng(boolean cheng) {
        isCheng = cheng;
    }
}
