// Stand-in for the Android Support Library (android.support.v4.view), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: only named in type checks; the app's views are the androidx ones.
package android.support.v4.view;

import android.content.Context;

/**
 * 翻页控件（旧包名，应用里不使用）
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }
}
