// Stand-in for ShareSDK (cn.sharesdk.sina.weibo): the name of the SinaWeibo platform.
package cn.sharesdk.sina.weibo;

/**
 * 新浪微博
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
