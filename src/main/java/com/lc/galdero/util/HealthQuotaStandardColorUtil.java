/*
 * Holds fixed lists of hex color strings, one per metric, filled once when the class loads and
 * read through the public static fields. Lists that start with "#4a71d5" follow the same sequence,
 * so an index picks the same color in each of them. Lists that start at "#26dfbe" follow that
 * sequence shifted by one.
 */
package com.lc.galdero.util;

import java.util.ArrayList;
import java.util.List;

public class HealthQuotaStandardColorUtil {

    public static List<String> shuifenColorList;
    /**
     * Created at its declaration, which runs before the static block, so the block can add to it
     * directly; every other list is created inside the block.
     */
    public static List<String> zhifangColorList=new ArrayList<>();
    public static List<String> jirouColorList;
    public static List<String> kaluliColorList;
    public static List<String> gugeColorList;
    public static List<String> shentinianlingColorList;
    public static List<String> neizangzhifangColorList;
    public static List<String> bmiColorList;
    public static List<String> danbaizhiColorList;


    static {

        zhifangColorList.add("#4a71d5");
        zhifangColorList.add("#26dfbe");
        zhifangColorList.add("#ffa545");
        zhifangColorList.add("#e3545c");

        shuifenColorList=new ArrayList<>();
        shuifenColorList.add("#4a71d5");
        shuifenColorList.add("#26dfbe");
        shuifenColorList.add("#ffa545");

        jirouColorList=new ArrayList<>();
        jirouColorList.add("#4a71d5");
        jirouColorList.add("#26dfbe");

        kaluliColorList=new ArrayList<>();
        kaluliColorList.add("#26dfbe");

        gugeColorList=new ArrayList<>();
        gugeColorList.add("#4a71d5");
        gugeColorList.add("#26dfbe");
        gugeColorList.add("#ffa545");

        shentinianlingColorList=new ArrayList<>();
        shentinianlingColorList.add("#26dfbe");

        neizangzhifangColorList=new ArrayList<>();
        neizangzhifangColorList.add("#26dfbe");
        neizangzhifangColorList.add("#ffa545");
        neizangzhifangColorList.add("#e3545c");

        // The longest list, with five entries; its last color appears in no other list.
        bmiColorList=new ArrayList<>();
        bmiColorList.add("#4a71d5");
        bmiColorList.add("#26dfbe");
        bmiColorList.add("#ffa545");
        bmiColorList.add("#e3545c");
        bmiColorList.add("#b8262e");

        danbaizhiColorList=new ArrayList<>();
        danbaizhiColorList.add("#4a71d5");
        danbaizhiColorList.add("#26dfbe");
        danbaizhiColorList.add("#ffa545");

    }

}
