/*
 * Groups one day's plan into six meal slots: breakfast, lunch and dinner, each with an extra slot.
 * It also keeps day-level heat totals as text, stage and day counters, and a nested rate object.
 * It implements Serializable with a fixed version id, and its meal fields are HeatMealEntity,
 * which is Serializable too, so the meals are written along with the day. There is no logic, and
 * each slot may be null on its own.
 */
package com.lc.galdero.net.netbean.heat;

import java.io.Serializable;

public class HeatDietEntity implements Serializable {

    /**
     * This id is kept constant, so the stream class check still passes after fields change. Fields
     * added later read back as null from older data, and a changed field type makes
     * deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each main meal has a separate extra slot, and nothing links a slot to its extra. Code that
     * reads the whole day has to null-check all six slots.
     */
    private HeatMealEntity breakfast;

    private HeatMealEntity breakfastExtra;

    private HeatMealEntity lunch;

    private HeatMealEntity lunchExtra;

    private HeatMealEntity dinner;

    private HeatMealEntity dinnerExtra;

    /**
     * dayHeat and surplusHeat are Strings, not numbers. Any arithmetic on them needs parsing
     * first, and the caller must deal with null or non-numeric text.
     */
    private String dayHeat;

    private String surplusHeat;

    /**
     * stage and day are boxed Integers, so they are null rather than 0 when not set.
     */
    private Integer stage;

    private Integer day;

    private HeatInitDietResDto rate;

    public HeatMealEntity getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(HeatMealEntity breakfast) {
        this.breakfast = breakfast;
    }

    public HeatMealEntity getBreakfastExtra() {
        return breakfastExtra;
    }

    public void setBreakfastExtra(HeatMealEntity breakfastExtra) {
        this.breakfastExtra = breakfastExtra;
    }

    public HeatMealEntity getLunch() {
        return lunch;
    }

    public void setLunch(HeatMealEntity lunch) {
        this.lunch = lunch;
    }

    public HeatMealEntity getLunchExtra() {
        return lunchExtra;
    }

    public void setLunchExtra(HeatMealEntity lunchExtra) {
        this.lunchExtra = lunchExtra;
    }

    public HeatMealEntity getDinner() {
        return dinner;
    }

    public void setDinner(HeatMealEntity dinner) {
        this.dinner = dinner;
    }

    public HeatMealEntity getDinnerExtra() {
        return dinnerExtra;
    }

    public void setDinnerExtra(HeatMealEntity dinnerExtra) {
        this.dinnerExtra = dinnerExtra;
    }

    public String getDayHeat() {
        return dayHeat;
    }

    public void setDayHeat(String dayHeat) {
        this.dayHeat = dayHeat;
    }

    public String getSurplusHeat() {
        return surplusHeat;
    }

    public void setSurplusHeat(String surplusHeat) {
        this.surplusHeat = surplusHeat;
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public HeatInitDietResDto getRate() {
        return rate;
    }

    public void setRate(HeatInitDietResDto rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        // Meals print through HeatMealEntity.toString, so one log line for a day includes every
        // meal's foods and pictures.
        return "HeatDietEntity{" +
                "breakfast=" + breakfast +
                ", breakfastExtra=" + breakfastExtra +
                ", lunch=" + lunch +
                ", lunchExtra=" + lunchExtra +
                ", dinner=" + dinner +
                ", dinnerExtra=" + dinnerExtra +
                ", dayHeat='" + dayHeat + '\'' +
                ", surplusHeat='" + surplusHeat + '\'' +
                ", stage=" + stage +
                ", day=" + day +
                ", rate=" + rate +
                '}';
    }
}
