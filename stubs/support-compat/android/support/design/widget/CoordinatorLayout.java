// Stand-in for the Android Design Support Library (android.support.design.widget), which
// refresh-layout-kernel 2.0.5 was built against: only named in type checks; the app has no such layout.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 协调布局（旧包名，应用里不使用）
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
