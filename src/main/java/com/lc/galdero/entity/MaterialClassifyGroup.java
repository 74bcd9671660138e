package com.lc.galdero.entity;

import java.util.List;

/**
 * A row of the material list: type 0 is a title, type 1 a group of up to three materials.
 */
public class MaterialClassifyGroup {
    private int type;
    private String title;
    private List materialGroup;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List getMaterialGroup() {
        return materialGroup;
    }

    public void setMaterialGroup(List materialGroup) {
        this.materialGroup = materialGroup;
    }
}
