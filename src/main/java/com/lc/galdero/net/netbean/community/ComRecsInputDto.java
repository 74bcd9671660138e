/*
 * Holds a type code, a topic name and a publish time, used together to select dynamics.
 */
package com.lc.galdero.net.netbean.community;

/**
 * Query of dynamics (by topic, before publishTime).
 */
public class ComRecsInputDto {

    private int type;
    private String actName;
    /**
     * Primitive long, so an unset time is 0; nothing here converts or checks it.
     */
    private long publishTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
