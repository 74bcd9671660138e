/*
 * Carries a clicked calendar day in two forms, as a clickDate string and as separate year, month
 * and day numbers, together with a what tag.
 */
package com.lc.galdero.eventbus;

/**
 * Posted when a day of the calorie calendar is clicked.
 */
public class HeatCountDayCardClickEvent {
    private String what;
    /**
     * Nothing here keeps clickDate in step with year, month and day, so the sender must set both
     * forms.
     */
    private String clickDate;
    private int year;
    /**
     * No range is enforced. HeatCountDayCard counts month from 0, where March is 2, so the
     * receiver must know which base the sender used.
     */
    private int month;
    private int day;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getClickDate() {
        return clickDate;
    }

    public void setClickDate(String clickDate) {
        this.clickDate = clickDate;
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
}
