// Stand-in for the JiGuang core SDK (cn.jiguang.dy): holds the application context once JPush is initialised.
package cn.jiguang.dy;

import android.content.Context;

/**
 * SDK内部保存的应用上下文，JPushInterface.init后可用
 */
public class Protocol {

    public static Context mContext;
}
