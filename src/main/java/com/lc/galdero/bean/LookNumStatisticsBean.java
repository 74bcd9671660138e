package com.lc.galdero.bean;

/**
 * Request data to count one view of a video or article.
 */
public class LookNumStatisticsBean {
    private String type;
    private Long uuId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getUuId() {
        return uuId;
    }

    public void setUuId(Long uuId) {
        this.uuId = uuId;
    }
}
