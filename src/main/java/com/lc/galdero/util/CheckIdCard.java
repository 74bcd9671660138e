/*
 * Validates an 18-character ID number by its format, then by a weighted checksum of the first 17
 * digits.
 */
package com.lc.galdero.util;

/**
 * 身份证号校验（18 位，GB 11643 校验码）
 */
public class CheckIdCard {

    // 前 17 位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和除以 11 的余数对应的校验码
    private static final String CHECK_CODES = "10X98765432";

    public static boolean check(String idCardNo) {
        // Seventeen digits followed by a digit or X in either case; anything else fails before any
        // arithmetic.
        if (idCardNo == null || !idCardNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCardNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum modulo 11 indexes CHECK_CODES, so a remainder of 2 demands 'X'. toUpperCase lets
        // a lowercase x pass as well.
        return Character.toUpperCase(idCardNo.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
