/*
 * Carries a refresh flag that defaults to true, a what tag and an int curPage that starts at zero.
 * Callers must set curPage explicitly for any page other than zero.
 */
package com.lc.galdero.eventbus;

/**
 * describe :社区首页刷新事件总线
 */

public class MainCommunitySmartRefreshEvent {
    private boolean isFrefresh=true;
    private String what;
    private int curPage;

    public boolean isFrefresh() {
        return isFrefresh;
    }

    public void setFrefresh(boolean frefresh) {
        isFrefresh = frefresh;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }
}
