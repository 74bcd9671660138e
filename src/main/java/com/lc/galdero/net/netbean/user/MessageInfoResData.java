/*
 * Holds whether a stage dialog is shown, its message, and a map from integer keys to strings.
 */
package com.lc.galdero.net.netbean.user;

import java.util.Map;

/**
 * Stage dialog.
 */
public class MessageInfoResData {

    private Boolean show;
    private String messageInfo;
    /**
     * Stored as the reference given. The keys are boxed Integers, so lookups need an Integer or an
     * autoboxed int.
     */
    private Map<Integer, String> map;

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
