package com.lc.galdero.util;

/**
 * Decimal工具类
 */
public class DecimalUtil {


    /**
     * 保留指定位数的小数点
     * @param i 保留小数点的位数
     * @param str 需要截取的字符串
     */
    public static double cutDotDecimal(int i,String str){
        // Truncates without rounding: (2, "3.14159") keeps "3.14". A string with no dot is parsed
        // unchanged.
        if(str.indexOf(".")!=-1&&str.substring(str.indexOf(".")+1).length()>i){
            str=str.substring(0,str.indexOf(".")+i+1);
        }
        return Double.parseDouble(str);
    }
}
