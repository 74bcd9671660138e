/*
 * Wraps the single dietId string that picks which diet's details to request.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Id of a diet.
 */
public class HeatDietDetailReqData {

    private String dietId;

    public String getDietId() {
        return dietId;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }
}
