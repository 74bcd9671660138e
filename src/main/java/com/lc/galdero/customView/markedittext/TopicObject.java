package com.lc.galdero.customView.markedittext;

/**
 * 输入框里的标记（#话题）：显示文字和标记符
 */
public class TopicObject {
    private String objectText;
    private String objectRule = "#";

    public String getObjectText() {
        return objectText;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }

    public String getObjectRule() {
        return objectRule;
    }

    public void setObjectRule(String objectRule) {
        this.objectRule = objectRule;
    }
}
