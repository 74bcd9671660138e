package com.lc.galdero.guide;

import androidx.fragment.app.Fragment;

import com.lc.galdero.guide.core.Builder;

/**
 * 新手引导入口
 */
public class NewbieGuide {

    /**
     * Starts a guide for a fragment; the guide is removed when the fragment's view goes away.
     */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
