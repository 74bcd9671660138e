package com.lc.galdero.net.netbean.coupons;

import com.lc.galdero.net.netbean.ReqMetaData;

/**
 * Adds only galderoToken to the ReqMetaData fields. toString prints the token alone, not the
 * inherited fields.
 */
public class GetExchangeLogReqDto  extends ReqMetaData {
    private String galderoToken;

    public String getGalderoToken() {
        return galderoToken;
    }

    public void setGalderoToken(String galderoToken) {
        this.galderoToken = galderoToken;
    }

    @Override
    public String toString() {
        return "GetExchangeLogReqDto{" +
                "galderoToken='" + galderoToken + '\'' +
                '}';
    }
}
