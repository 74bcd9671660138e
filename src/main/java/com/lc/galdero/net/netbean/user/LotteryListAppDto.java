/*
 * Describes one prize in a list: id, name, picture url and creation time.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Prize.
 */
public class LotteryListAppDto {

    private String uuId;
    private String prizeName;
    private String prizePicUrl;
    /**
     * This is a primitive long, so a missing time reads as 0; this class applies no unit or time
     * zone.
     */
    private long createTime;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
