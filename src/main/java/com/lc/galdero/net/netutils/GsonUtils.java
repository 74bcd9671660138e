package com.lc.galdero.net.netutils;

import com.lc.galdero.util.JsonUtils;

/**
 * Typed form of JsonUtils.stringToObject, on the same Gson.
 */
public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.stringToObject(json, clazz);
    }
}
