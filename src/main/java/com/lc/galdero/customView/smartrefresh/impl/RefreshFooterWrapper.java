package com.lc.galdero.customView.smartrefresh.impl;

import android.view.View;

import com.lc.galdero.customView.smartrefresh.api.RefreshFooter;
import com.lc.galdero.customView.smartrefresh.internal.InternalAbstract;

/**
 * Lets any View act as a footer; all behaviour comes from InternalAbstract.
 */
public class RefreshFooterWrapper extends InternalAbstract implements RefreshFooter {
    public RefreshFooterWrapper(View wrapperView) {
        super(wrapperView);
    }

}
