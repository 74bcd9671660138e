package com.lc.galdero;

import android.content.Context;
import android.util.Log;

/**
 * App-wide values and the analytics events of the customer-service and chat-room entries.
 */
public class AppConstant {

    // 训练营类型："" 未参加，"1"/"2"/"3" 对应的训练营
    public static String App_Xunlianying_type = "";
    // 分享图上的下载二维码图片地址
    public static String App_DownLoad_Url = "";

    private static final String TAG = "AppConstant";

    /**
     * 统计：进入客服
     */
    public static void analytics_customer_service(Context context, String page) {
        Log.i(TAG, "customer_service: " + page);
    }

    /**
     * 统计：进入聊天室
     */
    public static void analytics_ChatRoomEntrance(Context context, String page) {
        Log.i(TAG, "ChatRoomEntrance: " + page);
    }
}
