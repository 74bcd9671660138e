package com.lc.galdero.customView.smartrefresh.impl;

import android.view.View;

import com.lc.galdero.customView.smartrefresh.api.RefreshHeader;
import com.lc.galdero.customView.smartrefresh.internal.InternalAbstract;

/**
 * Lets any View act as a header; all behaviour comes from InternalAbstract.
 */
public class RefreshHeaderWrapper extends InternalAbstract implements RefreshHeader {


    public RefreshHeaderWrapper(View wrapperView) {
        super(wrapperView);
    }
}
