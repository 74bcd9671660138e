/*
 * Keeps only the digits and dots of a string, in their original order.
 */
package com.lc.galdero.util;

/**
 * 数字工具类
 */
public class NumberUtil {

    /**
     * 获取字符串中的数字
     * @param str 源字符串
     * @return 返回只有数字和小数点的字符串
     */
    public static String getNumberFromString(String str) {
        char[] arr = str.toCharArray();
        String output = "";
        for (int i = 0; i < arr.length; i++) {
            // For "约72.5kg" this yields "72.5"; with "1.2.3", every dot is kept.
            if ("0123456789.".indexOf(arr[i] + "") != -1) {
                output += arr[i];
            }
        }
        return output;
    }
}
