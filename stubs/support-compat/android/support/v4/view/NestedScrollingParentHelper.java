// Stand-in for the Android Support Library (android.support.v4.view), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: androidx's helper under the old name.
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * 嵌套滚动（父控件）的辅助类
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {

    public NestedScrollingParentHelper(ViewGroup view) {
        super(view);
    }
}
