/*
 * Wraps SPUtils with a getter and setter per stored setting. Each pair uses a fixed string key and
 * a default that is returned when nothing is stored. Every getter casts SPUtils.get's result to
 * the type of its default, so a key must always be written with that same type. Setters pass the
 * value straight to SPUtils.put, and the Context is passed through unchanged. Chat notices and the
 * diet and weight records take their key from the caller instead of a fixed string.
 */
package com.galdero.common.sp;

import android.content.Context;

/**
 * sp初始化
 */
public class SPInit {
    /**
     * Delegates to SPUtils.clear with no key of its own, so what gets removed is decided there.
     * Afterwards, getters return their defaults for any removed key.
     */
    public static void clear(Context context) {
        SPUtils.clear(context);
    }
    /**
     * 获取IP
     */
    public static String getIP(Context context) {
        // The empty-string default means a caller cannot tell an unset IP from one stored as "".
        return (String) SPUtils.get(context, "IP", "");
    }

    /**
     * 更新IP
     */
    public static void setIP(String IP, Context context) {
        // IP and port live under separate String keys, "IP" and "Port"; nothing here joins or
        // checks them.
        SPUtils.put(context, "IP", IP);
    }
    /**
     * 获取端口
     */
    public static String getPort(Context context) {
        return (String) SPUtils.get(context, "Port", "");
    }

    /**
     * 更新端口
     */
    public static void setPort(String Port, Context context) {
        SPUtils.put(context, "Port", Port);
    }
    /**
     * 获取是否第一次启动
     */
    public static Boolean getIsFirstRun(Context context) {
        // Defaults to true, so a fresh install reads as a first run until false is stored.
        return (Boolean) SPUtils.get(context, "isFirstRun", true);
    }

    /**
     * 设置是否第一次启动
     */
    public static void setIsFirstRun(Boolean isFirstRun, Context context) {
        SPUtils.put(context, "isFirstRun", isFirstRun);
    }

    /**
     * 获取是否同意用户隐私政策
     */
    public static Boolean getUserSignedAgreement(Context context) {
        // Defaults to false, so the agreement counts as unsigned until true is stored. The
        // setter's parameter is named isFirstRun but is written under "userSignedAgreement".
        return (Boolean) SPUtils.get(context, "userSignedAgreement", false);
    }

    /**
     * 设置是否同意用户隐私政策
     */
    public static void setUserSignedAgreement(Boolean isFirstRun, Context context) {
        SPUtils.put(context, "userSignedAgreement", isFirstRun);
    }
    /**
     * 获取是否同意登录协议政策
     */
    public static Boolean getLoginAgreement(Context context) {
        return (Boolean) SPUtils.get(context, "loginAgreement", false);
    }

    /**
     * 设置是否同意登录协议政策
     */
    public static void setLoginAgreement(Boolean isFirstRun, Context context) {
        // Like the setter above, it takes a parameter named isFirstRun but writes under
        // "loginAgreement".
        SPUtils.put(context, "loginAgreement", isFirstRun);
    }
    /**
     * 获取是否需要活动界面蒙版
     */
    public static Boolean getIsShowMaskHuodong(Context context) {
        // Each of the five mask flags (Huodong, First, Community, Mall, Me) defaults to true under
        // its own key. Every mask therefore counts as needed until its own setter stores false.
        return (Boolean) SPUtils.get(context, "isShowMaskHuodong", true);
    }

    /**
     * 设置是否需要活动界面蒙版
     */
    public static void setIsShowMaskHuodong(Boolean isShowMask, Context context) {
        SPUtils.put(context, "isShowMaskHuodong", isShowMask);
    }
    /**
     * 获取是否需要首页界面蒙版
     */
    public static Boolean getIsShowMaskFirst(Context context) {
        return (Boolean) SPUtils.get(context, "isShowMaskFirst", true);
    }

    /**
     * 设置是否需要首页界面蒙版
     */
    public static void setIsShowMaskFirst(Boolean isShowMask, Context context) {
        SPUtils.put(context, "isShowMaskFirst", isShowMask);
    }
    /**
     * 获取是否需要社群界面蒙版
     */
    public static Boolean getIsShowMaskCommunity(Context context) {
        return (Boolean) SPUtils.get(context, "isShowMaskCommunity", true);
    }

    /**
     * 设置是否需要社群界面蒙版
     */
    public static void setIsShowMaskCommunity(Boolean isShowMask, Context context) {
        SPUtils.put(context, "isShowMaskCommunity", isShowMask);
    }
    /**
     * 获取是否需要商城界面蒙版
     */
    public static Boolean getIsShowMaskMall(Context context) {
        return (Boolean) SPUtils.get(context, "isShowMaskMall", true);
    }

    /**
     * 设置是否需要商城界面蒙版
     */
    public static void setIsShowMaskMall(Boolean isShowMask, Context context) {
        SPUtils.put(context, "isShowMaskMall", isShowMask);
    }
    /**
     * 获取是否需要我的界面蒙版
     */
    public static Boolean getIsShowMaskMe(Context context) {
        return (Boolean) SPUtils.get(context, "isShowMaskMe", true);
    }

    /**
     * 设置是否需要我的界面蒙版
     */
    public static void setIsShowMaskMe(Boolean isShowMask, Context context) {
        SPUtils.put(context, "isShowMaskMe", isShowMask);
    }
    /**
     * 获取是否登录
     */
    public static Boolean getIsLogin(Context context) {
        // Defaults to false. Login state here is only this stored flag; it is not derived from the
        // token.
        return (Boolean) SPUtils.get(context, "isLogin", false);
    }

    /**
     * 设置是否登录
     */
    public static void setIsLogin(Boolean isLogin, Context context) {
        SPUtils.put(context, "isLogin", isLogin);
    }
    /**
     * 获取是否第一次登录
     */
    public static Boolean getIsNewer(Context context) {
        // isNewer defaults to false, the opposite of isFirstRun's default of true.
        return (Boolean) SPUtils.get(context, "isNewer", false);
    }
    /**
     * 设置是否第一次登录
     */
    public static void setIsNewer(Boolean isNewer, Context context) {
        SPUtils.put(context, "isNewer", isNewer);
    }
    /**
     * 获取TOKEN值
     */
    public static String getToken(Context context) {
        // Returns an empty string when no token has been stored.
        return (String) SPUtils.get(context, "token", "");
    }

    /**
     * 更新TOKEN
     */
    public static void setToken(String token, Context context) {
        SPUtils.put(context, "token", token);
    }
    public static Integer getWeightUnit(Context context) {
        // Read as Integer with a default of 0. A value written under "weightUnit" with another
        // type would make this cast throw ClassCastException.
        return (Integer) SPUtils.get(context, "weightUnit", 0);
    }

    /**
     * 更新WEIGHT_UNIT
     */
    public static void setWeightUnit(Integer value, Context context) {
        SPUtils.put(context, "weightUnit", value);
    }
    public static String getSteelyard(Context context) {
        // Defaults to "" when no steelyard value has been stored.
        return (String) SPUtils.get(context, "steelyard", "");
    }

    /**
     * 更新STEELYARD
     */
    public static void setSteelyard(String steelyard, Context context) {
        SPUtils.put(context, "steelyard", steelyard);
    }
    public static Long getLastRefusePlaceTime(Context context) {
        // The time getters all default to 0L. Subtracting that from a current epoch time gives an
        // elapsed span as large as the current time itself, so any comparison against a short wait
        // treats it as long past.
        return (Long) SPUtils.get(context, "lastRefusePlaceTime", 0L);
    }

    /**
     * 更新LAST_REFUSE_PLACE_TIME
     */
    public static void setLastRefusePlaceTime(Long lastRefusePlaceTime, Context context) {
        SPUtils.put(context, "lastRefusePlaceTime", lastRefusePlaceTime);
    }
    /**
     * 获取上一次支付密码发送验证码的时间
     */
    public static Long getLastPayPasswordCodeTime(Context context) {
        // Each verification-code time is a separate Long entry: pay password, phone login, change
        // password, register, bind phone, update phone and find password. One flow's value never
        // changes another's.
        return (Long) SPUtils.get(context, "lastPayPasswordCodeTime", 0L);
    }

    /**
     * 更新上一次支付密码发送验证码的时间
     */
    public static void setLastPayPasswordCodeTime(Long lastPayPasswordCodeTime, Context context) {
        SPUtils.put(context, "lastPayPasswordCodeTime", lastPayPasswordCodeTime);
    }
    /**
     * 获取上一次手机登录发送验证码的时间
     */
    public static Long getLastPhoneLoginCodeTime(Context context) {
        return (Long) SPUtils.get(context,"lastPhoneLoginCodeTime", 0L);
    }

    /**
     * 更新上一次手机登录发送验证码的时间
     */
    public static void setLastPhoneLoginCodeTime(Long lastPhoneLoginCodeTime, Context context) {
        SPUtils.put(context, "lastPhoneLoginCodeTime", lastPhoneLoginCodeTime);
    }
    /**
     * 获取上一次修改密码发送验证码的时间
     */
    public static Long getLastChangePasswordCodeTime(Context context) {
        return (Long) SPUtils.get(context, "lastChangePasswordCodeTime", 0L);
    }

    /**
     * 更新上一次修改密码发送验证码的时间
     */
    public static void setLastChangePasswordCodeTime(Long lastChangePasswordCodeTime, Context context) {
        SPUtils.put(context, "lastChangePasswordCodeTime", lastChangePasswordCodeTime);
    }
    /**
     * 获取上一次发送注册码的时间
     */
    public static Long getLastRegisterCodeTime(Context context) {
        return (Long) SPUtils.get(context, "lastRegisterCodeTime", 0L);
    }

    /**
     * 更新上一次发送注册码的时间
     */
    public static void setLastRegisterCodeTime(Long lastRegisterCodeTime, Context context) {
        // Only this setter wraps its write. Any exception is caught and its toString result
        // dropped, so a failed write gives the caller no signal.
        try {
            SPUtils.put(context, "lastRegisterCodeTime", lastRegisterCodeTime);
        }catch (Exception e){
            e.toString();
        }

    }
    /**
     * 获取上一次绑定手机号发送验证码的时间
     */
    public static Long getLastBindPhoneCodeTime(Context context) {
        return (Long) SPUtils.get(context, "lastBindPhoneCodeTime", 0L);
    }

    /**
     * 更新上一次绑定手机号发送验证码的时间
     */
    public static void setLastBindPhoneCodeTime(Long lastBindPhoneCodeTime, Context context) {
        SPUtils.put(context, "lastBindPhoneCodeTime", lastBindPhoneCodeTime);
    }
    /**
     * 获取上一次更换手机号发送验证码的时间
     */
    public static Long getLastUpdatePhoneCodeTime(Context context) {
        return (Long) SPUtils.get(context, "lastUpdatePhoneCodeTime", 0L);
    }

    /**
     * 更新上一次更换手机号发送验证码的时间
     */
    public static void setLastUpdatePhoneCodeTime(Long lastUpdatePhoneCodeTime, Context context) {
        SPUtils.put(context, "lastUpdatePhoneCodeTime", lastUpdatePhoneCodeTime);
    }
    /**
     * 获取上一次找回密码发送验证码的时间
     */
    public static Long getLastFindPasswordCodeTime(Context context) {
        return (Long) SPUtils.get(context, "lastFindPasswordCodeTime", 0L);
    }

    /**
     * 更新上一次找回密码发送验证码的时间
     */
    public static void setLastFindPasswordCodeTime(Long lastFindPasswordCodeTime,
                                                   Context context) {
        SPUtils.put(context, "lastFindPasswordCodeTime", lastFindPasswordCodeTime);
    }
    /**
     * 获取上一次找回密码发送验证码的手机号
     */
    public static String getLastFindPasswordPhoneNumber(Context context) {
        // Stored next to lastFindPasswordCodeTime, but the two setters are independent; nothing
        // here keeps the phone number and time in step.
        return (String) SPUtils.get(context, "lastFindPasswordPhoneNumber", "");
    }

    /**
     * 更新上一次找回密码发送验证码的手机号
     */
    public static void setLastFindPasswordPhoneNumber(String lastFindPasswordPhoneNumber,
                                                      Context context) {
        SPUtils.put(context, "lastFindPasswordPhoneNumber",
                lastFindPasswordPhoneNumber);
    }
    /**
     * 获取上一次登录方式
     */
    public static String getLastLoginType(Context context) {
        // Defaults to "" when no login type has been recorded.
        return (String) SPUtils.get(context, "lastLoginType", "");
    }

    /**
     * 更新上一次登录方式
     */
    public static void setLastLoginType(String lastLoginType, Context context) {
        SPUtils.put(context, "lastLoginType", lastLoginType);
    }
    /**
     * 获取Id
     */
    public static String getUserId(Context context) {
        // The user id is kept as a String with a default of "".
        return (String) SPUtils.get(context, "userId", "");
    }

    /**
     * 更新Id
     */
    public static void setUserId(String Id, Context context) {
        SPUtils.put(context, "userId", Id);
    }
    /**
     * 获取Phone
     */
    public static String getPhone(Context context) {
        return (String) SPUtils.get(context, "phone", "");
    }

    /**
     * 更新Phone
     */
    public static void setPhone(String Id, Context context) {
        SPUtils.put(context, "phone", Id);
    }
    /**
     * 获取Password
     */
    public static String getPassword(Context context) {
        return (String) SPUtils.get(context, "password", "");
    }

    /**
     * 更新Password
     */
    public static void setPassword(String Id, Context context) {
        SPUtils.put(context, "password", Id);
    }
    /**
     * 获取NICKNAME
     */
    public static String getNickname(Context context) {
        // The key is "nickName" with a capital N. It must match exactly in both getter and setter.
        return (String) SPUtils.get(context, "nickName", "");
    }

    /**
     * 更新NICKNAME
     */
    public static void setNickname(String NICKNAME, Context context) {
        SPUtils.put(context, "nickName", NICKNAME);
    }
    /**
     * 获取AVATAR
     */
    public static String getAvatar(Context context) {
        return (String) SPUtils.get(context, "avatar", "");
    }

    /**
     * 更新AVATAR
     */
    public static void setAvatar(String AVATAR, Context context) {
        SPUtils.put(context, "avatar", AVATAR);
    }
    /**
     * 获取SEX
     */
    public static String getSex(Context context) {
        return (String) SPUtils.get(context, "sex", "");
    }

    /**
     * 更新SEX
     */
    public static void setSex(String SEX, Context context) {
        SPUtils.put(context, "sex", SEX);
    }
    /**
     * 获取Lat
     */
    public static String getLat(Context context) {
        // Lat and Lon default to the string "0" rather than "", so a numeric parse of an unset
        // value gives 0.
        return (String) SPUtils.get(context, "Lat", "0");
    }

    /**
     * 更新Lat
     */
    public static void setLat(String Lat, Context context) {
        SPUtils.put(context, "Lat", Lat);
    }
    /**
     * 获取Lon
     */
    public static String getLon(Context context) {
        return (String) SPUtils.get(context, "Lon", "0");
    }

    /**
     * 更新Lon
     */
    public static void setLon(String Lon, Context context) {
        SPUtils.put(context, "Lon", Lon);
    }
    /**
     * 获取KeyboardHeight
     */
    public static Integer getKeyboardHeight(Context context) {
        // Returns 787 when no height has been stored; the setter writes an Integer under the same
        // key.
        return (Integer) SPUtils.get(context, "KeyboardHeight", 787);
    }

    /**
     * 更新KeyboardHeight
     */
    public static void setKeyboardHeight(Integer KeyboardHeight, Context context) {
        SPUtils.put(context, "KeyboardHeight", KeyboardHeight);
    }
    /**
     * 是否提示后台录音
     */
    public static Boolean getIsHintRecond(Context context) {
        // isHintRecond defaults to false, so the hint counts as not yet shown.
        return (Boolean) SPUtils.get(context, "isHintRecond", false);
    }

    /**
     * 设置是否提示后台录音
     */
    public static void setIsHintRecond(Boolean isHintRecond, Context context) {
        SPUtils.put(context, "isHintRecond", isHintRecond);
    }
    /**
     * 是否已加入训练营
     */
    public static Boolean getIsJoinCamp(Context context) {
        // isJoinCamp defaults to false until set.
        return (Boolean) SPUtils.get(context, "isJoinCamp", false);
    }

    /**
     * 设置是否已加入训练营
     */
    public static void setIsJoinCamp(Boolean isJoinCamp, Context context) {
        SPUtils.put(context, "isJoinCamp", isJoinCamp);
    }
    /**
     * 获取cid设置的群聊通知
     */
    public static String getChatNotice(Context
                                               context, String cid) {
        // The cid itself is the key, so notices share one namespace with the fixed keys; a cid
        // equal to "token" would read that entry.
        return (String) SPUtils.get(context, cid, "");
    }

    /**
     * 设置cid设置的群聊通知
     */
    public static void setChatNotice(String
                                             RongIMClient, String cid, Context context) {
        // The parameter named RongIMClient is the String value that gets stored, written under the
        // key cid.
        SPUtils.put(context, cid, RongIMClient);
    }
    public static void setDietRecord(Context context,String key,Long token) {
        // The caller supplies the key, and the Long parameter named token is the stored value, not
        // the login token.
        SPUtils.put(context, key, token);
    }
    public static long getDietRecordShare(Context context,String key) {
        // The (long) cast unboxes the result. If SPUtils.get returned null or a non-Long, this
        // would throw instead of yielding 0L.
        return (long)SPUtils.get(context, key, 0L);
    }
    public static void setWeightRecord(Context context,String key,Long token) {
        // Writes into the same key space as setDietRecord. A key passed to both methods would make
        // them overwrite each other's value.
        SPUtils.put(context, key, token);
    }
    public static long getWeightRecordShare(Context context,String key) {
        // Unboxes to a primitive long just like getDietRecordShare, so the stored value must be a
        // Long.
        return (long)SPUtils.get(context, key, 0L);
    }

}
