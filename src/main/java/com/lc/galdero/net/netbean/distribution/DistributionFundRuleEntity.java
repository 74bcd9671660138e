/*
 * Pairs a distribution level with the percentage paid at that level.
 */
package com.lc.galdero.net.netbean.distribution;

/**
 * Commission rate of a level.
 */
public class DistributionFundRuleEntity {

    private int level;
    /**
     * Boxed Double, so a rule with no rate yields null rather than 0.0.
     */
    private Double percentage;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }
}
