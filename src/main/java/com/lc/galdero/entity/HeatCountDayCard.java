package com.lc.galdero.entity;

/**
 * One day cell of the calorie calendar. month counts from 0.
 */
public class HeatCountDayCard {
    private Type type;
    private int year;
    private int month;
    private int day;
    private int marker;

    /**
     * PLACE_HOLDER fills the grid before day 1. LACK is a day up to today without a record,
     * FINISH one with a record, FUTURE a day after today.
     */
    public enum Type {
        PLACE_HOLDER, LACK, FINISH, FUTURE
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }
}
