package com.lc.galdero.eventbus;

/**
 * Posted when a food material is collected or its collection cancelled.
 */
public class MaterialOperateEvent {
    private String what;
    private String materialId;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
}
