/*
 * Holds a banner url together with a status flag.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Lottery banner.
 */
public class LotteryBannerDto {

    /**
     * This is a Boolean wrapper, so it has three states: true, false, and null when unset.
     */
    private Boolean status;
    private String bannerUrl;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
