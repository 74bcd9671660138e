/*
 * Holds only the id of a weight-loss fund record, which is null until set.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Weight-loss fund being helped.
 */
public class IsHaveReduceWeightFundLogResData {

    private String uuId;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
}
