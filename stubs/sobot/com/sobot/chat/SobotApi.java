// Stand-in for the Sobot customer-service SDK (com.sobot.chat). No customer-service server can be reached
// here: the calls record the settings, and startSobotChat records the chat start with its user info.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.NewHyperlinkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智齿客服入口
 */
public class SobotApi {

    /**
     * 每次打开客服会话时传入的信息，按先后顺序
     */
    public static final List<Information> startedChats = new ArrayList<>();

    /**
     * 初始化和各项设置，键为设置名
     */
    public static final Map<String, Object> settings = new HashMap<>();

    private static NewHyperlinkListener hyperlinkListener;

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        settings.put("appkey", appkey);
        settings.put("partnerid", partnerid);
    }

    /**
     * The secret key is dropped in this stub.
     */
    public static void initPlatformUnion(Context context, String platformUnionCode, String platformSecretkey) {
        settings.put("platformUnionCode", platformUnionCode);
    }

    public static void setNewHyperlinkListener(NewHyperlinkListener listener) {
        hyperlinkListener = listener;
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        settings.put("notificationFlag", flag);
    }

    /**
     * 未读消息数：没有客服服务器，不会有未读消息
     */
    public static int getUnreadMsg(Context context, String partnerid) {
        // Always 0 in this stub, unlike Sobot, which counts the unread customer-service messages.
        return 0;
    }

    public static void setAdmin_Hello_Word(Context context, String content) {
        settings.put("admin_hello_word", content);
    }

    public static void setRobot_Hello_Word(Context context, String content) {
        settings.put("robot_hello_word", content);
    }

    public static void setUser_Tip_Word(Context context, String content) {
        settings.put("user_tip_word", content);
    }

    public static void setAdmin_Tip_Word(Context context, String content) {
        settings.put("admin_tip_word", content);
    }

    public static void setAdmin_Offline_Title(Context context, String content) {
        settings.put("admin_offline_title", content);
    }

    public static void setUser_Out_Word(Context context, String content) {
        settings.put("user_out_word", content);
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content, boolean isShowAvatar) {
        settings.put("chatTitleDisplayMode", mode);
        settings.put("chatTitle", content);
    }

    public static void setScope_time(Context context, long time) {
        settings.put("scope_time", time);
    }

    public static void setEvaluationCompletedExit(Context context, boolean flag) {
        settings.put("evaluationCompletedExit", flag);
    }

    /**
     * Opens no chat screen in this stub, unlike Sobot, which starts its customer-service chat
     * activity; the Information is only appended.
     */
    public static void startSobotChat(Context context, Information info) {
        synchronized (startedChats) {
            startedChats.add(info);
        }
    }
}
