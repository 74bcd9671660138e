package com.lc.galdero.eventbus;

/**
 * Posted when the pay password was checked; aim says which page asked for it.
 */
public class CheckPayPasswordEvent {
    private String what;
    private String aim;
    private String password;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
