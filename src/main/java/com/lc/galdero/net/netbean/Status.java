/*
 * Enumerates request outcomes, each pairing a Chinese message with an int code from 0 to 17;
 * toString returns the message, so printing or concatenating a constant shows that text rather
 * than its name.
 */
package com.lc.galdero.net.netbean;

public enum Status {
    /**
     * The int code is independent of declaration order: SUCCESS has ordinal 0 but value 1, and
     * ERROR has ordinal 1 but value 0, so compare getValue rather than ordinal.
     */
    SUCCESS("请求成功",1),//正常返回
    ERROR("请求失败",0),//请求时发生错误
    TOKENINVALID("登录信息已失效，请重新登录",2),//Token过期
    REGISTERED("用户已注册，请登录",3),//用户已注册，请登录
    UNREGISTERED("用户未注册，请注册",4),//用户未注册，请注册
    LOGINFAILED("登录失败，用户名或密码错误",5),//登录失败
    IDENTIFYCODEINVALID("验证码失效",6),//验证码失效
    PARAMETERERROR("请求参数错误",7),//请求参数错误
    TOKENREFRESHFAILED("更新Token失败", 8),//Token更新失败
    APPUSERINSERTFAILED("保存用户注册信息失败", 9),//保存用户注册信息失败
    PERMISSIONDENIED("权限不足", 10),//权限不足
    PWDOLDERROR("原密码错误", 11),//原密码错误
    EXECUTEPWDERROR("执行密码错误", 12),//执行密码错误
    UPDATEPWDERROR("新密码不可原密码相同", 13),//新密码与原密码相同
    ORDERREFUND("有订单已申请退款", 14),//有订单已申请退款
    USER_WORNING_INFO("错误信息",15), //返回给用户的错误信息
    USER_NOT_EXIST ("用户不存在",16),//用户不存在
    NON_COMPLIANCE("输入内容存在敏感词汇，请调整后重试",17);//违规内容

    private Status(String message, int value){
        this.message = message;
        this.value = value;
    }

    private int value;
	private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Enum constants are single shared instances, so this changes the message of that constant for
     * all code in the process; returning this lets a caller chain the call.
     */
    public Status setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getValue() {
        return value;
    }

    /**
     * Likewise changes the code on the shared constant, affecting every later getValue call on it.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
