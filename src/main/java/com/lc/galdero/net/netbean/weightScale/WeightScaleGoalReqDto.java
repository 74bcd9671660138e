/*
 * Names one body index by an int type and gives the goal to set for it. Both fields are
 * primitives, so unset fields send 0 and 0.0.
 */
package com.lc.galdero.net.netbean.weightScale;

/**
 * Goal of a body index.
 */
public class WeightScaleGoalReqDto {

    private int type;
    private double goal;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }
}
