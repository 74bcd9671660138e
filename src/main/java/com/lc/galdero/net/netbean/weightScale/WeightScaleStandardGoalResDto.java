/*
 * Bundles the bands of a body index standard, as a list of WeightScaleStandardDetailEntity, with a
 * WeightScaleGoalEntity of goals, so one reply carries both the ranges and the targets.
 */
package com.lc.galdero.net.netbean.weightScale;

import java.util.List;

/**
 * Standards and goal of a body index.
 */
public class WeightScaleStandardGoalResDto {

    private List<WeightScaleStandardDetailEntity> standards;
    private WeightScaleGoalEntity goal;

    public List<WeightScaleStandardDetailEntity> getStandards() {
        return standards;
    }

    public void setStandards(List<WeightScaleStandardDetailEntity> standards) {
        this.standards = standards;
    }

    public WeightScaleGoalEntity getGoal() {
        return goal;
    }

    public void setGoal(WeightScaleGoalEntity goal) {
        this.goal = goal;
    }
}
