/*
 * Pairs an activity name with a boxed isChecked flag exposed as getChecked/setChecked; the flag
 * starts null, so unboxing it without a check throws NullPointerException.
 */
package com.lc.galdero.net.netbean.community;

public class ComActivityOutputDto {

    private String actName;
    private Boolean isChecked;

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "ComActivityOutputDto{" +
                "actName='" + actName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
