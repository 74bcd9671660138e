/*
 * One user in the distribution list, shown by avatar URL, nickname and an inTime value.
 */
package com.lc.galdero.net.netbean.distribution;

/**
 * One resell user.
 */
public class DistributionUserListResData {

    private String headUrl;
    private String nickName;
    /**
     * Primitive long, so a missing value reads as 0 instead of null.
     */
    private long inTime;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }
}
