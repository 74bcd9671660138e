/*
 * Reads Sobot settings through SPUtils.get, casting the result to the type of the default value.
 */
package com.lc.galdero.sobot;

import android.content.Context;

import com.galdero.common.sp.SPUtils;

/**
 * 智齿客服的本地设置（appkey、用户资料等），存在 SPUtils 里
 */
public class SobotSPUtil {

    public static String getStringData(Context context, String key, String defValue) {
        return (String) SPUtils.get(context, key, defValue);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        // The cast unboxes the result, so the value stored under key must be a Boolean.
        return (Boolean) SPUtils.get(context, key, defValue);
    }
}
