/*
 * String helpers: one-decimal number formatting, and pulling image addresses or plain text out of
 * HTML.
 */
package com.lc.galdero.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串格式化
 */
public class StringUtils {

    /**
     * 保留一位小数，如 12.35 -> "12.4"
     */
    public static String format1Dot(double value) {
        // Locale.CHINA fixes '.' as the decimal separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.1f", value);
    }

    /**
     * 从HTML中取内容：isImage为true时取所有img标签的src地址，否则取去掉标签后的文字
     */
    public static List<String> getTextFromHtml(String html, boolean isImage) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        if (isImage) {
            // Only quoted src values are captured, in document order; an unquoted src is not
            // matched.
            Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
            while (matcher.find()) {
                list.add(matcher.group(1));
            }
        } else {
            // Only tags are removed; entities such as &nbsp; stay in the text. The list holds at
            // most this one string.
            String text = html.replaceAll("<[^>]+>", "").trim();
            if (text.length() > 0) {
                list.add(text);
            }
        }
        return list;
    }
}
