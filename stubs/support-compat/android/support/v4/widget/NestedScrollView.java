// Stand-in for the Android Support Library (android.support.v4.widget), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: only named in type checks; the app's views are the androidx ones.
package android.support.v4.widget;

import android.content.Context;

/**
 * 嵌套滚动的ScrollView（旧包名，应用里不使用）
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }
}
