package com.lc.galdero.eventbus;

/**
 * Bluetooth state for the scale pages; what is "bluetoothStateChange", state 0 off, 1 on.
 */
public class BluetoothStateChangeEvent {
    private String what;
    private int state;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
