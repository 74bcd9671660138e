// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare): lets the caller change the share per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享前按平台修改分享参数
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
