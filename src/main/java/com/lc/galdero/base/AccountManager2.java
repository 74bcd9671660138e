/*
 * Keeps the logged-in user and two page caches in private SharedPreferences files. The user record
 * is written as JSON by fastjson under key user in file user, and it is read back with Gson into
 * UserData. Login state depends only on whether the stored record has a non-empty token. Logout
 * overwrites the record with a serialized fresh UserData instead of removing the key, and
 * page-cache keys are formed by prefixing the url with the file's name.
 */
package com.lc.galdero.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lc.galdero.MyApplication;
import com.lc.galdero.base.httpdata.UserData;

public class AccountManager2 {

    /**
     * A null argument is ignored, which leaves any earlier record in place. commit writes
     * synchronously and returns only after the value is stored.
     */
    public static void login(UserData data) {
        if (data != null) {
            String json = JSON.toJSONString(data);
            SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("user"), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user", json);
            editor.commit();
        }
    }

    public static void logout() {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("user"), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // After logout the key still holds JSON, so isLogin parses it and returns false only when
        // a fresh UserData has an empty token.
        editor.putString("user", JSON.toJSONString(new UserData()));
        editor.commit();
    }

    public static Boolean isLogin() {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("user"), Context.MODE_PRIVATE);
        String json = sp.getString("user", "");
        // An empty string means nothing was ever stored. Otherwise Gson parses fastjson output, so
        // both libraries must map UserData's fields to the same JSON names.
        if (TextUtils.isEmpty(json))
            return false;
        UserData data = new Gson().fromJson(json, UserData.class);
        return !TextUtils.isEmpty(data.getToken());
    }

    public static UserData getUserData() {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("user"), Context.MODE_PRIVATE);
        String json = sp.getString("user", "");
        // When nothing is stored, json is the empty string and Gson returns null for empty input,
        // so callers must handle a null UserData.
        return new Gson().fromJson(json, UserData.class);
    }

    public static void setFirstPageCache(String url, String value) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("firstPage"), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Example: url /home is stored under key firstPage/home.
        editor.putString("firstPage" + url, value);
        editor.commit();
    }

    public static String getFirstPageCache(String url) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("firstPage"), Context.MODE_PRIVATE);
        // A url that was never cached reads back as the empty string.
        return sp.getString("firstPage" + url, "");
    }

    public static void setSecondPageCache(String url, String value) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("secondPage"), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Example: url /list is stored under key secondPage/list, in a file separate from the
        // first-page cache.
        editor.putString("secondPage" + url, value);
        editor.commit();
    }

    public static String getSecondPageCache(String url) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(("secondPage"), Context.MODE_PRIVATE);
        // A url that was never cached reads back as the empty string.
        return sp.getString("secondPage" + url, "");
    }

}
