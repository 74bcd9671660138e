/*
 * Carries one material entry whose amount was set, addressed to a page by the aimPage string,
 * together with a what tag.
 */
package com.lc.galdero.eventbus;

import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;

/**
 * Carries a material whose amount was set, to the page aimPage.
 */
public class MealMaterialNumberDefineEvent {
    private String what;
    /**
     * Any String is accepted, and receivers compare it as text to decide whether the event is
     * meant for them.
     */
    private String aimPage;
    /**
     * Held by reference, so changing the entity after posting also changes what receivers see.
     */
    private MealMaterialCheckedEntity checkedEntity;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getAimPage() {
        return aimPage;
    }

    public void setAimPage(String aimPage) {
        this.aimPage = aimPage;
    }

    public MealMaterialCheckedEntity getCheckedEntity() {
        return checkedEntity;
    }

    public void setCheckedEntity(MealMaterialCheckedEntity checkedEntity) {
        this.checkedEntity = checkedEntity;
    }
}
