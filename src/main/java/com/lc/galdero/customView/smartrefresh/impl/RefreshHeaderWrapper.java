package com.lc.galdero.customView.smartrefresh.impl;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Lets any View act as a header; all behaviour comes from SimpleComponent.
 */
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {


    public RefreshHeaderWrapper(View wrapperView) {
        super(wrapperView);
    }
}
