/*
 * Carries a network change: what tags the event and curStatus holds the NetworkStatus value. Both
 * stay null until their setters run before posting.
 */
package com.lc.galdero.eventbus;

import com.lc.galdero.util.NetworkStatus;

/**
 * Posted when the network state changes.
 */
public class NetChangeEvent {
    private String what;
    private NetworkStatus curStatus;//当前网络状态

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public NetworkStatus getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(NetworkStatus curStatus) {
        this.curStatus = curStatus;
    }
}
