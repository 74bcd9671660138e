/*
 * Holds one flag that defaults to true, so an instance whose setter is never called reports true.
 */
package com.lc.galdero.eventbus;

/**
 * 社区首页刷新完成之后的返回消息
 */

public class MainCommunitySmartRefreshBack {
    private boolean isFrefreshOver=true;

    public boolean isFrefreshOver() {
        return isFrefreshOver;
    }

    public void setFrefreshOver(boolean frefreshOver) {
        isFrefreshOver = frefreshOver;
    }

}
