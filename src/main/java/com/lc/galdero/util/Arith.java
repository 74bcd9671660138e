package com.lc.galdero.util;

import java.math.BigDecimal;

/**
 * 精确的加减乘除，结果四舍五入保留 scale 位小数
 * The operands are Numbers, so Java (int/float/double) and Kotlin (Int/Float) callers pass their
 * values as they are.
 */
public class Arith {

    /**
     * 加法
     */
    public static double add(int scale, Number v1, Number v2) {
        return decimal(v1).add(decimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 减法
     */
    public static double subtract(int scale, Number v1, Number v2) {
        return decimal(v1).subtract(decimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 乘法
     */
    public static double multiplys(int scale, Number v1, Number v2) {
        return decimal(v1).multiply(decimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 三个数连乘
     */
    public static double multiplys(int scale, Number v1, Number v2, Number v3) {
        return decimal(v1).multiply(decimal(v2)).multiply(decimal(v3)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 除法
     */
    public static double divides(int scale, Number v1, Number v2) {
        return decimal(v1).divide(decimal(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // Through the decimal string, so 0.1f counts as 0.1 and not as its binary value.
    private static BigDecimal decimal(Number v) {
        return new BigDecimal(v.toString());
    }
}
