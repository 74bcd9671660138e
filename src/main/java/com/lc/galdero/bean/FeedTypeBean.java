/*
 * Holds one selectable entry: its position, its text and whether it is selected, all through plain
 * getters and setters.
 */
package com.lc.galdero.bean;

public class FeedTypeBean {
    int position;
    String strContent;
    boolean isSelect;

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

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter is named select, so the field isSelect is assigned without this.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
