/*
 * A load-more footer for the SmartRefreshLayout library: one centred TextView whose text follows
 * the loading states. setNoMoreData sets the noMoreData flag, which freezes the text on the
 * no-more message. While the flag is true, onStateChanged and onFinish leave the text alone.
 */
package com.lc.galdero.customView.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 自定义footerview：一行文字提示上拉、加载中、没有更多
 */
public class CustomFooter extends SimpleComponent implements RefreshFooter {

    private TextView tv_footer_title;
    /**
     * Stays set until setNoMoreData(false) clears it, which also restores the pull prompt.
     */
    private boolean noMoreData = false;

    public CustomFooter(Context context) {
        this(context, null);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        tv_footer_title = new TextView(context);
        tv_footer_title.setGravity(Gravity.CENTER);
        tv_footer_title.setText("上拉加载更多");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(tv_footer_title, params);

        setMinimumHeight(SmartUtil.dp2px(50));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        tv_footer_title.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        // Returns true to report that the footer handled the call.
        return true;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            tv_footer_title.setText(success ? "加载完成" : "加载失败");
        }
        // Zero asks for no delay before the footer closes, unlike the 300 that CustomHeader
        // returns.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            // Going back to None or pulling again restores the prompt; any state not listed keeps
            // the last text shown.
            case None:
            case PullUpToLoad:
                tv_footer_title.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                tv_footer_title.setText("释放立即加载");
                break;
            case Loading:
                tv_footer_title.setText("正在加载...");
                break;
        }
    }
}
