// Stand-in for the Android Support Library (android.support.v7.widget), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: only named in type checks; the app's views are the androidx ones.
package android.support.v7.widget;

import android.content.Context;

/**
 * 列表控件（旧包名，应用里不使用）
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }
}
