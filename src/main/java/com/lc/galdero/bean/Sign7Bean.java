/*
 * Mutable record keyed by id and userId that holds several status codes, a day count, a creation
 * time and two weight values, each read and written only through its own getter and setter. No
 * method links the fields, so loseWeight is never worked out from currentWeight; each field keeps
 * exactly what was last set.
 */
package com.lc.galdero.bean;

public class Sign7Bean {


    private int id;
    private String userId;
    /**
     * These status fields are plain ints with no range check, as are clockStatus and todayStatus
     * below, so any value set is kept.
     */
    private int newPersonStatus;
    private int partakeStatus;
    private int interruptStatus;
    private int clockDay;
    /**
     * Stored as a long; the class applies no unit or conversion.
     */
    private long createTime;
    private int clockStatus;
    private int todayStatus;
    /**
     * Both weights are doubles stored independently; setting currentWeight leaves loseWeight
     * unchanged.
     */
    private double loseWeight;
    private double currentWeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNewPersonStatus() {
        return newPersonStatus;
    }

    public void setNewPersonStatus(int newPersonStatus) {
        this.newPersonStatus = newPersonStatus;
    }

    public int getPartakeStatus() {
        return partakeStatus;
    }

    public void setPartakeStatus(int partakeStatus) {
        this.partakeStatus = partakeStatus;
    }

    public int getInterruptStatus() {
        return interruptStatus;
    }

    public void setInterruptStatus(int interruptStatus) {
        this.interruptStatus = interruptStatus;
    }

    public int getClockDay() {
        return clockDay;
    }

    public void setClockDay(int clockDay) {
        this.clockDay = clockDay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getClockStatus() {
        return clockStatus;
    }

    public void setClockStatus(int clockStatus) {
        this.clockStatus = clockStatus;
    }

    public int getTodayStatus() {
        return todayStatus;
    }

    public void setTodayStatus(int todayStatus) {
        this.todayStatus = todayStatus;
    }

    public double getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(double loseWeight) {
        this.loseWeight = loseWeight;
    }

    public double getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(double currentWeight) {
        this.currentWeight = currentWeight;
    }
}
