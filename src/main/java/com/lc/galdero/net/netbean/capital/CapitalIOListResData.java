/*
 * Reply bean for one cash-out note. ioMoney is a boxed Double and may be null, unlike the
 * primitive inTime, which defaults to 0.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * One cash-out note.
 */
public class CapitalIOListResData {

    private String end;
    private long inTime;
    private Double ioMoney;

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public Double getIoMoney() {
        return ioMoney;
    }

    public void setIoMoney(Double ioMoney) {
        this.ioMoney = ioMoney;
    }
}
