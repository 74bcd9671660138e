package com.lc.galdero.eventbus;

/**
 * Posted after a cash-out channel is bound. channel 2 is WeChat.
 */
public class BindCashoutChannelEvent {
    private String what;
    private int channel;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
