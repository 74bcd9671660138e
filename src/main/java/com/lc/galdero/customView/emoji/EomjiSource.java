package com.lc.galdero.customView.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情数据：6组（笑脸、手势人物、动物、食物、活动物品、交通符号），每组是表情字符列表
 */
public class EomjiSource {

    private static final int[][] GROUPS = {
            {0x1F600, 0x1F64F},
            {0x1F440, 0x1F487},
            {0x1F400, 0x1F43F},
            {0x1F345, 0x1F37F},
            {0x1F380, 0x1F3CA},
            {0x1F680, 0x1F6C5},
    };

    public static List<List<String>> getLists() {
        List<List<String>> lists = new ArrayList<>();
        for (int[] group : GROUPS) {
            List<String> list = new ArrayList<>();
            for (int codePoint = group[0]; codePoint <= group[1]; codePoint++) {
                list.add(new String(Character.toChars(codePoint)));
            }
            lists.add(list);
        }
        return lists;
    }
}
