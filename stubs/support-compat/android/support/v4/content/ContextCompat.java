// Stand-in for the Android Support Library (android.support.v4.content), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: delegates to androidx's ContextCompat.
package android.support.v4.content;

import android.content.Context;

/**
 * Context兼容方法
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
