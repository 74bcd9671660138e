/*
 * Wraps Gson to turn objects and lists into JSON strings and back.
 */
package com.lc.galdero.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Json转换工具类
 */
public class JsonUtils {
    /**
     * One shared instance serves the single-call methods; stringToList builds its own on each
     * call.
     */
    private static Gson mGson=new Gson();

    /**
     * Returns an object of tClass, so callers need no cast.
     */
    public static <T> T stringToObject(String data, Class<T> tClass){
        return mGson.fromJson(data,tClass);
    }

    /**
     * 把实体类转换成String
     */
    public static <T> String ToStrings(T t){
        String str = mGson.toJson(t);
        return str;
    }

    /**
     * 把集合类转换成String
     */
    public static <T> String ListToString(List<T> list){
        String listString = mGson.toJson(list);
        return listString;
    }

    /**
     * 把String转换成集合
     */
    public static <T> List<T> stringToList(String json,Class<T> classOfT) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        // A Class alone cannot describe List<T> to Gson, so the string is parsed as a tree and
        // each array element is converted to classOfT on its own; a top-level value that is not an
        // array makes getAsJsonArray throw IllegalStateException.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, classOfT));
        }
        return list;
    }
}
