package com.lc.galdero.util;

import java.util.Locale;

/**
 * 字符串格式化
 */
public class StringUtils {

    /**
     * 保留一位小数，如 12.35 -> "12.4"
     */
    public static String format1Dot(double value) {
        return String.format(Locale.CHINA, "%.1f", value);
    }
}
