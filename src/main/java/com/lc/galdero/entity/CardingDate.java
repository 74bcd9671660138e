package com.lc.galdero.entity;

/**
 * One day cell of the weight calendar.
 */
public class CardingDate {
    private int year;
    private int month;
    private int day;
    private String weight;//当天体重
    private Type type;
    private boolean clicking;//是否选中
    private int ketone;//尿酮

    /**
     * PLACE_HOLDER fills the grid before day 1. LACK is a day up to today without a record,
     * FINISH one with a record, FUTURE a day after today.
     */
    public enum Type {
        PLACE_HOLDER, LACK, FINISH, FUTURE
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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isClicking() {
        return clicking;
    }

    public void setClicking(boolean clicking) {
        this.clicking = clicking;
    }

    public int getKetone() {
        return ketone;
    }

    public void setKetone(int ketone) {
        this.ketone = ketone;
    }
}
