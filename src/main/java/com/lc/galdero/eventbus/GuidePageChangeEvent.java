package com.lc.galdero.eventbus;

/**
 * Asks the guide to show page targetPage.
 */
public class GuidePageChangeEvent {
    private int targetPage;

    public int getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }
}
