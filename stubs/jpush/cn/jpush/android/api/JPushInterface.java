// Stand-in for JPush (cn.jpush.android.api). No push server can be reached here: init and the alias are
// recorded, and openNotification delivers a notification the way a tap on it reaches the app, as the
// "JMessageExtra" intent extra.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import cn.jiguang.dy.Protocol;

/**
 * 极光推送
 */
public class JPushInterface {

    private static boolean debugMode;
    private static String registrationId = "";
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 初始化：生成本机注册id
     */
    public static synchronized void init(Context context) {
        Protocol.mContext = context.getApplicationContext();
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }

    /**
     * 点击通知：打开activity，通知内容放在extra "JMessageExtra"（JSON：msg_id、n_title、n_content、n_extras）
     *
     * @param extras 通知的附加字段，JSON对象字符串，可为null
     */
    public static void openNotification(Context context, Class<? extends Activity> activity, String msgId,
                                        String title, String content, String extras) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("msg_id", msgId);
        message.put("rom_type", 0);
        message.put("n_title", title);
        message.put("n_content", content);
        message.put("n_extras", extras == null ? new JSONObject() : new JSONObject(extras));
        Intent intent = new Intent(context, activity);
        intent.putExtra("JMessageExtra", message.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
