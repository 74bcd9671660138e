package com.lc.galdero.entity;

import com.lc.galdero.bean.SplashBean;

/**
 * The reply of the splash screen setting.
 */
public class SplashBeanEntity {
    private SplashBean data;

    public SplashBean getData() {
        return data;
    }

    public void setData(SplashBean data) {
        this.data = data;
    }
}
