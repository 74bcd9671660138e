/*
 * Plain data holder for one ranking row: its position, an image URL, a user name and the weight
 * lost as a double. Getters and setters store values unchecked.
 */
package com.lc.galdero.bean;

/**
 * One row of the weight-loss ranking.
 */
public class RankBean {
    /**
     * This is the position as the caller gives it; nothing here keeps positions unique or ordered.
     */
    private int rankOrder;
    private String imgUrl;
    private String userName;
    private double loseWeight;

    public int getRankOrder() {
        return rankOrder;
    }

    public void setRankOrder(int rankOrder) {
        this.rankOrder = rankOrder;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(double loseWeight) {
        this.loseWeight = loseWeight;
    }
}
