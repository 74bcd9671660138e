// Stand-in for the Android Support Library (android.support.v4.view), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: androidx's helper under the old name.
package android.support.v4.view;

import android.view.View;

/**
 * 嵌套滚动（子控件）的辅助类
 */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {

    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
