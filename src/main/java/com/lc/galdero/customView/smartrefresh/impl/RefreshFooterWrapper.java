package com.lc.galdero.customView.smartrefresh.impl;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Lets any View act as a footer; all behaviour comes from SimpleComponent.
 */
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {
    public RefreshFooterWrapper(View wrapperView) {
        super(wrapperView);
    }

}
