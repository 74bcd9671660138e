/*
 * Holds an int position and a content string. Both fields are package-private, so classes in this
 * package can read them without the getters.
 */
package com.lc.galdero.eventbus;

public class MessageActivityDialog {
    int position;
    String strContent;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }
}
