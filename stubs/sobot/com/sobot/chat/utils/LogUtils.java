// Stand-in for the Sobot customer-service SDK (com.sobot.chat): its log switch.
package com.sobot.chat.utils;

/**
 * 日志开关
 */
public class LogUtils {

    public static boolean isDebug = false;
}
