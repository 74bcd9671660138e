// Stand-in for JAnalytics (cn.jiguang.analytics): records that the statistics were initialised.
package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * 极光统计
 */
public class JAnalyticsInterface {

    private static boolean inited;

    public static void init(Context context) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
