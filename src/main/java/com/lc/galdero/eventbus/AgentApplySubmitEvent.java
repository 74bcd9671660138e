/*
 * Carries the entered name, phone and WeChat id together with a what tag. Each value is stored and
 * returned as given, with no format checks.
 */
package com.lc.galdero.eventbus;

/**
 * Posted when the agent application form has been submitted; carries what was entered.
 */
public class AgentApplySubmitEvent {
    private String what;
    private String name;
    /**
     * Kept as a String, so leading zeros or a plus sign survive. No length or digit check is made
     * here.
     */
    private String phone;
    private String wxNum;//微信号

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }
}
