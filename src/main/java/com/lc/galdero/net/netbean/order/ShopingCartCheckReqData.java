/*
 * Holds one cart check change: an item uuId plus two Boolean flags, chosen and allChosen, with
 * accessors and a toString.
 */
package com.lc.galdero.net.netbean.order;

public class ShopingCartCheckReqData {

    private String uuId;

    private Boolean chosen;

    /**
     * allChosen is independent of chosen and uuId here, and nothing in this class decides which
     * takes effect when both are set.
     */
    private Boolean allChosen;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public Boolean getChosen() {
        return chosen;
    }

    public void setChosen(Boolean chosen) {
        this.chosen = chosen;
    }

    public Boolean getAllChosen() {
        return allChosen;
    }

    public void setAllChosen(Boolean allChosen) {
        this.allChosen = allChosen;
    }

    @Override
    public String toString() {
        return "ShopingCartCheckReqData{" +
                "uuId='" + uuId + '\'' +
                ", chosen=" + chosen +
                ", allChosen=" + allChosen +
                '}';
    }
}
