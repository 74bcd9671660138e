/*
 * URL-decodes share parameters as UTF-8.
 */
package com.lc.galdero.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 分享参数的 URL 解码
 */
public class URLEncodeing {

    /**
     * UTF-8 解码；无法解码时原样返回
     */
    public static String toURLDecoder(String encoded) {
        // Both null and empty input give "".
        if (encoded == null || encoded.equals("")) {
            return "";
        }
        try {
            // '+' decodes to a space; a malformed % escape throws IllegalArgumentException, and
            // the input is returned unchanged.
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return encoded;
        }
    }
}
