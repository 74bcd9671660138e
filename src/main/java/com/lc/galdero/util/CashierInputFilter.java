package com.lc.galdero.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只允许数字和一个小数点，小数点后最多两位
 */
public class CashierInputFilter implements InputFilter {

    // 小数点后的位数
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // Digits, then at most one point followed by at most two digits. A leading point is kept
        // out too.
        if (result.matches("\\d+(\\.\\d{0," + POINTER_LENGTH + "})?")) {
            return null;
        }
        return "";
    }
}
