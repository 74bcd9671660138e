/*
 * Holds the base URL that RetrofitManager hands to Retrofit for every service call.
 */
package com.galdero.common.constant;

/**
 * 公共常量
 */
public class Constant {

    public static final String BASE_URL = "https://api.shop.example";
}
