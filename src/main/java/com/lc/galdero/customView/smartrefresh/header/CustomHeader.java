/*
 * A pull-to-refresh header for the SmartRefreshLayout library: one centred TextView whose text
 * follows the refresh states. onStateChanged rewrites the text for the pull, release and
 * refreshing states, and onFinish shows the result before the header closes.
 */
package com.lc.galdero.customView.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 自定义headerview：一行文字提示下拉、释放、刷新中
 */
public class CustomHeader extends SimpleComponent implements RefreshHeader {

    private TextView tv_header_title;

    public CustomHeader(Context context) {
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The label is built in code and centred by the CENTER_IN_PARENT rule, and the header is
        // kept at least 60 dp tall.
        tv_header_title = new TextView(context);
        tv_header_title.setGravity(Gravity.CENTER);
        tv_header_title.setText("下拉刷新");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(tv_header_title, params);

        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Setting the result text here makes it what shows during the returned delay.
        tv_header_title.setText(success ? "刷新完成" : "刷新失败");
        return 300;//延迟300毫秒后收起
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None shares the pull text, so the label is reset once the header is back at rest;
            // any state not listed leaves the text as it was.
            case None:
            case PullDownToRefresh:
                tv_header_title.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                tv_header_title.setText("释放立即刷新");
                break;
            case Refreshing:
                tv_header_title.setText("正在刷新...");
                break;
        }
    }
}
