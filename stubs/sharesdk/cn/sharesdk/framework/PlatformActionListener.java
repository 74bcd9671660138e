// Stand-in for ShareSDK (cn.sharesdk.framework): the result callback of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作（授权、获取用户信息、分享）的回调
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
