// Stand-in for ShareSDK (cn.sharesdk.wechat.friends): the name of the Wechat platform.
package cn.sharesdk.wechat.friends;

/**
 * 微信好友
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
