package com.lc.galdero.entity;

import com.lc.galdero.net.netbean.common.GalderoArticle;

/**
 * describe :基于MaijiArticle增加的一个格式化实体类
 */

public class GalderoArticleFormat {
    /**
     * Pairs a GalderoArticle with a show type and a group name. realArticle is null unless set, and
     * toString then prints null.
     */
    private int showType;
    private String groupName;
    private GalderoArticle realArticle;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public GalderoArticle getRealArticle() {
        return realArticle;
    }

    public void setRealArticle(GalderoArticle realArticle) {
        this.realArticle = realArticle;
    }

    @Override
    public String toString() {
        return "GalderoArticleFormat{" +
                "showType=" + showType +
                ", groupName='" + groupName + '\'' +
                ", realArticle=" + realArticle +
                '}';
    }
}
