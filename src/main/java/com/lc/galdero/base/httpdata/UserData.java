package com.lc.galdero.base.httpdata;

/**
 * The stored login record of AccountManager2 (written with fastjson, read with Gson).
 */
public class UserData {

    private String token;

    public String getToken() {
        return token;
    }
}
