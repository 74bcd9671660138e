/*
 * Base activity on RxAppCompatActivity that sets the content view from getLayoutRes during
 * onCreate and then calls initViews, so subclasses only supply a layout id and their view setup.
 */
package com.galdero.common.activity;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * @Description Activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, so views are already inflated when subclasses look
        // them up.
        setContentView(getLayoutRes());
        initViews(savedInstanceState);
    }

    /**
     * 获取布局
     *
     * @return layoutId
     */
    public abstract int getLayoutRes();

    /**
     * 初始化组件
     *
     * @param savedInstanceState
     */
    protected abstract void initViews(Bundle savedInstanceState);

}
