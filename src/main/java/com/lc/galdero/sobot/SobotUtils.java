/*
 * Builds a Sobot customer-service chat configuration and opens the chat. Both public methods fill
 * an Information object from three sources: the user record passed in, the stored login token, and
 * many settings read through SobotSPUtil. They then push global wording and display settings into
 * SobotApi and finish with startSobotChat. startSobot takes goods details from stored settings,
 * and only when a stored flag is on; sendGoodsCard always builds goods content from the
 * GoodsResData passed in. The two static fields are shared across calls and change only when their
 * stored string is non-empty, so a later call with nothing stored reuses what an earlier call
 * parsed.
 */
package com.lc.galdero.sobot;

import android.content.Context;
import android.text.TextUtils;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.galdero.common.sp.SPInit;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SobotUtils {

    /**
     * Static, so it keeps the value parsed by the most recent call that found a stored
     * history-ruler string, and is 0 until then. Both methods pass it to SobotApi.setScope_time.
     */
    private static long sobot_show_history_ruler;
    //备注:数值类型 	 聊天窗口Toolbar显示内容类型  默认显示标题
    private static int enumType;


    /**
     * 启动客服面板
     *
     * @param context
     */
    public static void startSobot(Context context, UserInfoResData userInfoResData) {
        //如果context==null，返回
        if (context == null) return;
        //当前的appkey
        String appkey = "YOUR_SOBOT_APP_KEY";
        //创建配置
        Information info = new Information();
        //创建配置map
        Map<String, String> cusFieldMap = new HashMap<>();
        // The login token is sent to the chat under the "maijitoken" key. The map reaches info
        // only later, after the custom keys are merged in.
        cusFieldMap.put("maijitoken", SPInit.getToken(context));
        info.setUseRobotVoice(false); //是否开启ai模式自动播放语音
        // userInfoResData is dereferenced without a check, so a null record throws
        // NullPointerException before the chat starts, unlike a null context.
        info.setUser_nick(userInfoResData.getNickName()); //备注:String 	 用户昵称
        info.setUser_name(SobotSPUtil.getStringData(context, "sobot_realname", "")); //备注:String 	 用户真实姓名
        info.setUser_tels(userInfoResData.getPhone()); //备注:String 	 用户电话
        info.setUser_emails(SobotSPUtil.getStringData(context, "sobot_email", "")); //备注:String 	 用户邮箱
        info.setQq(SobotSPUtil.getStringData(context, "sobot_qq", "")); //备注:String 	 QQ
        info.setRemark(SobotSPUtil.getStringData(context, "sobot_reMark", "")); //备注:String 	 备用字段备注【不可见】
        info.setFace(userInfoResData.getHeadUrl()); //备注:String 	 头像
        info.setVisit_title("客服");//备注:String 	 访客咨询页面的标题
        info.setVisit_url(SobotSPUtil.getStringData(context, "sobot_visitUrl", ""));

        //自定义字段
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sobot_key1", SobotSPUtil.getStringData(context, "sobot_key1", ""));
        paramMap.put("sobot_key2", SobotSPUtil.getStringData(context, "sobot_key2", ""));
        // Both custom keys always land in the customer fields, with "" values when nothing is
        // stored. sendGoodsCard instead passes the same two keys through setParams.
        cusFieldMap.putAll(paramMap);

        //摘要信息
        Map<String, String> summaryMap = new HashMap<>();
        String keyOne = SobotSPUtil.getStringData(context, "sobot_summary_key1", "");
        String keyTwo = SobotSPUtil.getStringData(context, "sobot_summary_key2", "");
        String summary1 = SobotSPUtil.getStringData(context, "sobot_summary_val1", "");
        String summary2 = SobotSPUtil.getStringData(context, "sobot_summary_val2", "");
        // An entry is added only when its key is non-empty, but its value may be empty: key1
        // "order" with no val1 gives {"order": ""}. If both keys are equal, the second value
        // overwrites the first.
        if (!TextUtils.isEmpty(keyOne)) {
            summaryMap.put(keyOne, summary1);
        }
        if (!TextUtils.isEmpty(keyTwo)) {
            summaryMap.put(keyTwo, summary2);
        }

        info.setSummary_params(summaryMap);
        //多轮会话参数
        String multi = SobotSPUtil.getStringData(context, "sobot_mulit_params", null);
        // The default here is null rather than "", so nothing stored means setMulti_params
        // receives null.
        info.setMulti_params(multi);

        //商品信息
        if (SobotSPUtil.getBooleanData(context, "sobot_goods_is_show_info", false)) {
            // The card is built only from stored strings. When the flag is off, the content is set
            // to null explicitly.
            ConsultingContent consultingContent = new ConsultingContent();
            consultingContent.setSobotGoodsTitle(SobotSPUtil.getStringData(context, "sobot_goods_title_value", ""));
            consultingContent.setSobotGoodsDescribe(SobotSPUtil.getStringData(context, "sobot_goods_describe_value", ""));
            consultingContent.setSobotGoodsLable(SobotSPUtil.getStringData(context, "sobot_goods_lable_value", ""));
            consultingContent.setSobotGoodsImgUrl(SobotSPUtil.getStringData(context, "sobot_goods_imgUrl_value", ""));
            consultingContent.setSobotGoodsFromUrl(SobotSPUtil.getStringData(context, "sobot_goods_fromUrl_value", ""));
            consultingContent.setAutoSend(SobotSPUtil.getBooleanData(context, "sobot_goods_auto_send", false));
            info.setContent(consultingContent);
        } else {
            info.setContent(null);
        }
        //自定义欢迎语
        SobotApi.setAdmin_Hello_Word(context, SobotSPUtil.getStringData(context, "sobot_customAdminHelloWord", ""));
        //自定义机器人欢迎语
        SobotApi.setRobot_Hello_Word(context, SobotSPUtil.getStringData(context, "sobot_customRobotHelloWord", ""));

        // These SobotApi setters take the context and apply globally rather than to info. An unset
        // key passes "".
        SobotApi.setUser_Tip_Word(context, SobotSPUtil.getStringData(context, "sobot_customUserTipWord", ""));
        SobotApi.setAdmin_Tip_Word(context, SobotSPUtil.getStringData(context, "sobot_customAdminTipWord", ""));
        SobotApi.setAdmin_Offline_Title(context, SobotSPUtil.getStringData(context, "sobot_customAdminNonelineTitle", ""));
        SobotApi.setUser_Out_Word(context, SobotSPUtil.getStringData(context, "sobot_customUserOutWord", ""));

        info.setPartnerid(userInfoResData.getUserId()); //备注:String 	 自定义用户ID
        info.setChoose_adminid(SobotSPUtil.getStringData(context, "sobot_receptionistId", "")); //备注:String 	 指定接待客服ID
        info.setRobot_code(SobotSPUtil.getStringData(context, "sobot_demo_robot_code", "")); //备注:String 	 指定机器人编号
        //如果设定了接待客服，是否强制转到该客服
        info.setTranReceptionistFlag(SobotSPUtil.getBooleanData(context, "sobot_receptionistId_must", false) ? 1 : 0);
        // At this point the map holds the token plus sobot_key1 and sobot_key2.
        info.setCustomer_fields(cusFieldMap);
        //是否开启AI云模式
        if (SobotSPUtil.getBooleanData(context, "sobot_isArtificialIntelligence", false)) {
            info.setArtificialIntelligence(true);
            if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_isArtificialIntelligence_num_value", ""))
                    && !"".equals(SobotSPUtil.getStringData(context, "sobot_isArtificialIntelligence_num_value", ""))) {
                // Text that is not numeric makes parseInt throw NumberFormatException, which
                // nothing here catches, so the method exits without opening the chat.
                info.setArtificialIntelligenceNum(Integer.parseInt(SobotSPUtil.getStringData(context, "sobot_isArtificialIntelligence_num_value", "")));
            }
        } else {
            info.setArtificialIntelligence(false);
        }
        //是否需要排队
        info.setIs_Queue_First(SobotSPUtil.getBooleanData(context, "sobot_isQueueFirst", false));
        //是否开启语音留言
        info.setUseVoice(SobotSPUtil.getBooleanData(context, "sobot_isUseVoice", false));

        //是否显示聊天界面的关闭按钮
        info.setShowCloseBtn(SobotSPUtil.getBooleanData(context, "sobot_isShow_close", false));
        //是否显示满意度评价的关闭按钮
        info.setShowCloseSatisfaction(SobotSPUtil.getBooleanData(context, "sobot_isShowSatisfaction_close", false));

        info.setShowSatisfaction(SobotSPUtil.getBooleanData(context, "sobot_isShowSatisfaction", false));
        //初始化机器人/人工接待模式
        if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_rg_initModeType", ""))) {
            // This is parsed like the AI count: it is applied only when a value is stored, and
            // non-numeric text throws NumberFormatException.
            info.setService_mode(Integer.parseInt(SobotSPUtil.getStringData(context, "sobot_rg_initModeType", "")));
        }

        info.setGroup_name(SobotSPUtil.getStringData(context, "sobot_demo_skillname", "")); //备注:String 	 指定客服组名称
        info.setGroupid(SobotSPUtil.getStringData(context, "sobot_demo_skillid", "")); //备注:String 	 指定客服组ID
        //读取通知设置，但通知始终开启
        SobotSPUtil.getBooleanData(context, "sobot_isOpenNotification", false);

        //评价完成后是否退出会话
        boolean isEvaluationCompletedExit = SobotSPUtil.getBooleanData(context, "sobot_evaluationCompletedExit_value", false);
        //标题栏的值
        String title = SobotSPUtil.getStringData(context, "sobot_title_value", "");
        // The parsed number is later used as an index into SobotChatTitleDisplayMode.values(). It
        // must be from 0 to the constant count minus one, or indexing throws
        // ArrayIndexOutOfBoundsException. With nothing stored, the static keeps its previous
        // value, which starts at 0 and selects the first constant.
        if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_title_value_show_type", ""))) {
            //聊天窗口Toolbar显示内容类型
            enumType = Integer.parseInt(SobotSPUtil.getStringData(context, "sobot_title_value_show_type", ""));
        }
        //消息记录显示时长
        if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_show_history_ruler", ""))) {
            // This overwrites the shared static. Non-numeric text throws NumberFormatException
            // from Long.parseLong.
            sobot_show_history_ruler = Long.parseLong(SobotSPUtil.getStringData(context, "sobot_show_history_ruler", ""));
        }

        String ed_password_set_value = SobotSPUtil.getStringData(context, "sobot_transferKeyWord", "");
        if (!TextUtils.isEmpty(ed_password_set_value)) {
            // Comma-separated keywords become a set, so repeats collapse: "a,b,a" gives {a, b}.
            // split drops trailing empties, so "a,b," gives {a, b}, while ",a" keeps an empty
            // keyword. A value made only of commas splits to an empty array and sets nothing.
            String[] strings = ed_password_set_value.split(",");
            if (strings.length > 0) {
                HashSet<String> set = new HashSet<>();
                for (int i = 0; i < strings.length; i++) {
                    set.add(strings[i]);
                }
                info.setTransferKeyWord(set);
            }
        }

        String ed_hot_question_value = SobotSPUtil.getStringData(context, "ed_hot_question_value", "");
        if (!TextUtils.isEmpty(ed_hot_question_value)) {
            // Entries are "key:value" pairs separated by commas: "q1:a1,q2:a2" gives {q1=a1,
            // q2=a2}. Text after a second colon is dropped ("a:b:c" maps a to b), and a later
            // duplicate key overwrites an earlier one. An exception is printed and skips setMargs.
            try {
                Map<String, String> margs = new HashMap<>();
                String[] strings = ed_hot_question_value.split(",");
                if (strings.length > 0) {
                    for (String str : strings) {
                        String[] one = str.split(":");
                        if (one.length > 1) {
                            // An entry with nothing after the colon, such as "q1" or "q1:", splits
                            // into one part and is skipped. An entry of just ":" splits into nothing
                            // and is skipped.
                            margs.put(one[0], one[1]);
                        }
                    }
                }
                info.setMargs(margs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The transfer action is set only when something is stored; otherwise info keeps its own
        // default.
        String ed_transfer_action_value = SobotSPUtil.getStringData(context, "sobot_transfer_action", "");
        if (!TextUtils.isEmpty(ed_transfer_action_value)) {
            info.setTransferAction(ed_transfer_action_value);
        }
        // appkey is a non-empty literal, so this branch is taken; the toast runs only if that
        // literal is empty.
        if (!TextUtils.isEmpty(appkey)) {
            info.setApp_key(appkey);//设置你的AppKey
            // Reads the shared enumType, which may have been set by an earlier call of either
            // method.
            SobotApi.setChatTitleDisplayMode(context,
                    SobotChatTitleDisplayMode.values()[enumType], title, true);

            // Notifications are switched on regardless of the stored setting, with the same logo
            // resource used for both icons.
            SobotApi.setNotificationFlag(context, true,
                    R.mipmap.logo_about_us, R.mipmap.logo_about_us);
            SobotApi.setScope_time(context, sobot_show_history_ruler);
            SobotApi.setEvaluationCompletedExit(context, isEvaluationCompletedExit);
            // Runs last, so every global SobotApi setting above is applied before the chat opens.
            SobotApi.startSobotChat(context, info);
        } else {
            ToastUtil.showToast(context, "AppKey 不能为空 ！！！");
        }
    }


    /**
     * 发送商品卡片
     *
     * @param context
     */
    public static void sendGoodsCard(Context context, UserInfoResData userInfoResData, GoodsResData goodsResData) {
        //如果context==null，返回
        if (context == null) {
            return;
        }
        //当前的appkey
        String appkey = "YOUR_SOBOT_APP_KEY";
        //创建配置
        Information info = new Information();
        //创建配置map
        Map<String, String> cusFieldMap = new HashMap<>();
        // Same token field as startSobot. The map reaches info only after the AI and queue
        // settings are read.
        cusFieldMap.put("maijitoken", SPInit.getToken(context));
        info.setUseRobotVoice(false); //是否开启ai模式自动播放语音
        info.setUser_nick(userInfoResData.getNickName()); //备注:String 	 用户昵称
        info.setUser_name(SobotSPUtil.getStringData(context, "sobot_realname", "")); //备注:String 	 用户真实姓名
        info.setUser_tels(userInfoResData.getPhone()); //备注:String 	 用户电话
        info.setUser_emails(SobotSPUtil.getStringData(context, "sobot_email", "")); //备注:String 	 用户邮箱
        info.setQq(SobotSPUtil.getStringData(context, "sobot_qq", "")); //备注:String 	 QQ
        info.setRemark(SobotSPUtil.getStringData(context, "sobot_reMark", "")); //备注:String 	 备用字段备注【不可见】
        info.setFace(userInfoResData.getHeadUrl()); //备注:String 	 头像
        info.setVisit_title("客服");//备注:String 	 访客咨询页面的标题
        info.setVisit_url(SobotSPUtil.getStringData(context, "sobot_visitUrl", ""));

        //自定义参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sobot_key1", SobotSPUtil.getStringData(context, "sobot_key1", ""));
        paramMap.put("sobot_key2", SobotSPUtil.getStringData(context, "sobot_key2", ""));
        // Unlike startSobot, the two custom keys go through setParams and are not merged into the
        // customer fields, which here hold only the token.
        info.setParams(paramMap);

        //摘要信息
        Map<String, String> summaryMap = new HashMap<>();
        String keyOne = SobotSPUtil.getStringData(context, "sobot_summary_key1", "");
        String keyTwo = SobotSPUtil.getStringData(context, "sobot_summary_key2", "");
        String summary1 = SobotSPUtil.getStringData(context, "sobot_summary_val1", "");
        String summary2 = SobotSPUtil.getStringData(context, "sobot_summary_val2", "");
        if (!TextUtils.isEmpty(keyOne)) {
            summaryMap.put(keyOne, summary1);
        }
        if (!TextUtils.isEmpty(keyTwo)) {
            summaryMap.put(keyTwo, summary2);
        }

        info.setSummary_params(summaryMap);
        //多轮会话参数
        String multi = SobotSPUtil.getStringData(context, "sobot_mulit_params", null);
        info.setMulti_params(multi);

        // 商品信息
        ConsultingContent sobotConsultingContent = new ConsultingContent();
        //商品标题
        sobotConsultingContent.setSobotGoodsTitle(goodsResData.getName());
        // 商品图片地址
        sobotConsultingContent.setSobotGoodsImgUrl(goodsResData.getMainImage().getUrl());
        //商品详情Url
        sobotConsultingContent.setSobotGoodsFromUrl(goodsResData.getWebUrl());
        //是否自动发送商品信息
        sobotConsultingContent.setAutoSend(SobotSPUtil.getBooleanData(context, "sobot_goods_auto_send", false));
        // The card always comes from goodsResData: name, main image URL and web URL. Only the
        // auto-send flag comes from storage. goodsResData and its main image must be non-null, and
        // description and label are left unset.
        info.setContent(sobotConsultingContent);

        //自定义欢迎语
        SobotApi.setAdmin_Hello_Word(context, SobotSPUtil.getStringData(context, "sobot_customAdminHelloWord", ""));
        //自定义机器人欢迎语
        SobotApi.setRobot_Hello_Word(context, SobotSPUtil.getStringData(context, "sobot_customRobotHelloWord", ""));
        //文字提示
        SobotApi.setUser_Tip_Word(context, SobotSPUtil.getStringData(context, "sobot_customUserTipWord", ""));
        //文字提示
        SobotApi.setAdmin_Tip_Word(context, SobotSPUtil.getStringData(context, "sobot_customAdminTipWord", ""));
        //非服务时间提示
        SobotApi.setAdmin_Offline_Title(context, SobotSPUtil.getStringData(context, "sobot_customAdminNonelineTitle", ""));
        SobotApi.setUser_Out_Word(context, SobotSPUtil.getStringData(context, "sobot_customUserOutWord", ""));
        info.setPartnerid(userInfoResData.getUserId()); //备注:String 	 自定义用户ID
        info.setChoose_adminid(SobotSPUtil.getStringData(context, "sobot_receptionistId", "")); //备注:String 	 指定接待客服ID
        info.setRobot_code(SobotSPUtil.getStringData(context, "sobot_demo_robot_code", ""));
        //如果设定了接待客服，是否强制转到该客服
        info.setTranReceptionistFlag(SobotSPUtil.getBooleanData(context, "sobot_receptionistId_must", false) ? 1 : 0);

        // Here the map holds only the token.
        info.setCustomer_fields(cusFieldMap);

        //是否开启AI云模式
        if (SobotSPUtil.getBooleanData(context, "sobot_isArtificialIntelligence", false)) {
            info.setArtificialIntelligence(true);
            if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_isArtificialIntelligence_num_value", ""))
                    && !"".equals(SobotSPUtil.getStringData(context, "sobot_isArtificialIntelligence_num_value", ""))) {
                // Same parsing as startSobot: non-numeric text throws NumberFormatException and
                // the chat does not open.
                info.setArtificialIntelligenceNum(Integer.parseInt(SobotSPUtil.getStringData(context, "sobot_isArtificialIntelligence_num_value", "")));
            }
        } else {
            info.setArtificialIntelligence(false);
        }
        //是否需要排队
        info.setIs_Queue_First(SobotSPUtil.getBooleanData(context, "sobot_isQueueFirst", false));
        //是否开启语音留言
        info.setUseVoice(SobotSPUtil.getBooleanData(context, "sobot_isUseVoice", false));
        //是否显示聊天界面的关闭按钮
        info.setShowCloseBtn(SobotSPUtil.getBooleanData(context, "sobot_isShow_close", false));
        //是否显示满意度评价的关闭按钮
        info.setShowCloseSatisfaction(SobotSPUtil.getBooleanData(context, "sobot_isShowSatisfaction_close", false));
        //是否显示满意度
        info.setShowSatisfaction(SobotSPUtil.getBooleanData(context, "sobot_isShowSatisfaction", false));
        //初始化机器人/人工接待模式
        if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_rg_initModeType", ""))) {
            info.setService_mode(Integer.parseInt(SobotSPUtil.getStringData(context, "sobot_rg_initModeType", "")));
        }

        info.setGroup_name(SobotSPUtil.getStringData(context, "sobot_demo_skillname", ""));
        info.setGroupid(SobotSPUtil.getStringData(context, "sobot_demo_skillid", ""));
        //读取通知设置，但通知始终开启
        SobotSPUtil.getBooleanData(context, "sobot_isOpenNotification", false);

        //评价完成后是否退出会话
        boolean isEvaluationCompletedExit = SobotSPUtil.getBooleanData(context, "sobot_evaluationCompletedExit_value", false);
        //标题栏的值
        String title = SobotSPUtil.getStringData(context, "sobot_title_value", "");
        if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_title_value_show_type", ""))) {
            // This writes the same static enumType as startSobot, so a value parsed by either
            // method carries over to the other.
            enumType = Integer.parseInt(SobotSPUtil.getStringData(context, "sobot_title_value_show_type", ""));
        }
        //消息记录显示时长
        if (!TextUtils.isEmpty(SobotSPUtil.getStringData(context, "sobot_show_history_ruler", ""))) {
            sobot_show_history_ruler = Long.parseLong(SobotSPUtil.getStringData(context, "sobot_show_history_ruler", ""));
        }

        String ed_password_set_value = SobotSPUtil.getStringData(context, "sobot_transferKeyWord", "");
        if (!TextUtils.isEmpty(ed_password_set_value)) {
            // Same keyword splitting as startSobot: repeats collapse and a value made only of
            // commas sets nothing.
            String[] strings = ed_password_set_value.split(",");
            if (strings.length > 0) {
                HashSet<String> set = new HashSet<>();
                for (int i = 0; i < strings.length; i++) {
                    set.add(strings[i]);
                }
                info.setTransferKeyWord(set);
            }
        }
        String ed_hot_question_value = SobotSPUtil.getStringData(context, "ed_hot_question_value", "");
        if (!TextUtils.isEmpty(ed_hot_question_value)) {
            // Same "key:value" parsing as startSobot, with an exception printed and setMargs
            // skipped.
            try {
                Map<String, String> margs = new HashMap<>();
                String[] strings = ed_hot_question_value.split(",");
                if (strings.length > 0) {
                    for (String str : strings) {
                        String[] one = str.split(":");
                        if (one.length > 1) {
                            // An entry with no value after the colon is skipped.
                            margs.put(one[0], one[1]);
                        }
                    }
                }
                info.setMargs(margs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String ed_transfer_action_value = SobotSPUtil.getStringData(context, "sobot_transfer_action", "");
        if (!TextUtils.isEmpty(ed_transfer_action_value)) {
            info.setTransferAction(ed_transfer_action_value);
        }
        if (!TextUtils.isEmpty(appkey)) {
            info.setApp_key(appkey);//设置你的AppKey
            SobotApi.setChatTitleDisplayMode(context,
                    SobotChatTitleDisplayMode.values()[enumType], title, true);
            SobotApi.setNotificationFlag(context, true,
                    R.mipmap.logo_about_us, R.mipmap.logo_about_us);
            SobotApi.setScope_time(context, sobot_show_history_ruler);
            SobotApi.setEvaluationCompletedExit(context, isEvaluationCompletedExit);
            // The goods card goes into this session through info; whether it is sent automatically
            // depends on the stored auto-send flag.
            SobotApi.startSobotChat(context, info);
        } else {
            ToastUtil.showToast(context, "AppKey 不能为空 ！！！");
        }
    }

}
