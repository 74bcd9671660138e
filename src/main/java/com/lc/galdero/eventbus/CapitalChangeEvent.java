/*
 * Mutable value object holding a string tag what, two int codes which and type, and two doubles,
 * changeNum and attainNum. Each field stays null or zero until its setter runs.
 */
package com.lc.galdero.eventbus;

public class CapitalChangeEvent {
    private String what;
    private int which;
    private int type;
    private double changeNum;
    private double attainNum;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(double changeNum) {
        this.changeNum = changeNum;
    }

    public double getAttainNum() {
        return attainNum;
    }

    public void setAttainNum(double attainNum) {
        this.attainNum = attainNum;
    }

    @Override
    public String toString() {
        // The what field is printed inside quotes, so a null tag appears as 'null', while the
        // numbers are printed unquoted.
        return "CapitalChangeEvent{" +
                "what='" + what + '\'' +
                ", which=" + which +
                ", type=" + type +
                ", changeNum=" + changeNum +
                ", attainNum=" + attainNum +
                '}';
    }
}
