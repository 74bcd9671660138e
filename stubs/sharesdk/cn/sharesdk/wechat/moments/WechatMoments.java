// Stand-in for ShareSDK (cn.sharesdk.wechat.moments): the name of the WechatMoments platform.
package cn.sharesdk.wechat.moments;

/**
 * 微信朋友圈
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
