package com.lc.galdero.eventbus;

/**
 * Posted after the weight unit changes. unitType: 0 kg, 1 jin.
 */
public class ChangeWeightUnitEvent {
    private String what;
    private int unitType;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }
}
