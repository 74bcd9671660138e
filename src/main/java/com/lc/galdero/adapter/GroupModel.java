/*
 * Builds in-memory sample groups for the grouped list adapters. Each group gets childCount
 * ChildEntity items whose label names the group and the item index, with an empty string as the
 * second argument. getGroups and getExpandableGroups number their groups from 1. getGroupsAZ makes
 * one group per letter.
 */
package com.lc.galdero.adapter;

import java.util.ArrayList;

/**
 * 数据模型
 *
 */

public class GroupModel {
    /**
     * Holds 26 letters, and this length fixes the group count of getGroupsAZ.
     */
    private static String[] mLetters = new String[]{
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"
    };

    /**
     * For example, getGroups(2, 3) gives 2 groups of 3 children: group 1 has header "第1组头部",
     * footer "第1组尾部" and children "第1组第1项" to "第1组第3项". A count of zero or less leaves the groups
     * list, or the child list, empty.
     */
    public static ArrayList<GroupEntity> getGroups(int groupCount, int childCount){
        ArrayList<GroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            // 添加组元素
            ArrayList<ChildEntity> children = new ArrayList<>();
            for (int j = 0; j < childCount; j++) {
                // 添加子元素
                children.add(new ChildEntity("第" + (i + 1) + "组" +
                        "第" + (j + 1) + "项", ""));
            }
            groups.add(new GroupEntity("第" + (i + 1) + "组" +
                    "头部", "第" + (i + 1) + "组" + "尾部", children));
        }
        return groups;
    }

    public static ArrayList<GroupEntity> getGroupsAZ(int childCount){
        ArrayList<GroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < mLetters.length; i++) {
            // 添加组元素
            ArrayList<ChildEntity> children = new ArrayList<>();
            for (int j = 0; j < childCount; j++) {
                // 添加子元素
                children.add(new ChildEntity(mLetters[i] + "组" +
                        "第" + (j + 1) + "项", ""));
            }
            // The header is the bare letter, such as "A", and the footer is "A组尾部"; children read
            // "A组第1项" and onward.
            groups.add(new GroupEntity(mLetters[i] + "", mLetters[i] + "组" + "尾部", children));
        }
        return groups;
    }

    public static ArrayList<ExpandableGroupEntity> getExpandableGroups(int groupCount, int childCount){
        ArrayList<ExpandableGroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            // 添加组元素
            ArrayList<ChildEntity> children = new ArrayList<>();
            for (int j = 0; j < childCount; j++) {
                // 添加子元素
                children.add(new ChildEntity("第" + (i + 1) + "组" +
                        "第" + (j + 1) + "项", ""));
            }
            // Same labels as getGroups, but every group is an ExpandableGroupEntity built with
            // true as its third constructor argument.
            groups.add(new ExpandableGroupEntity("第" + (i + 1) + "组" +
                    "头部", "第" + (i + 1) + "组" + "尾部", true, children));
        }
        return groups;
    }
}
