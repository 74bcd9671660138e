/*
 * Wraps the single token string returned for a logged-in user.
 */
package com.lc.galdero.net.netbean.login;

/**
 * Logged-in user.
 */
public class AppUserResData {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
