// Stand-in for ShareSDK (cn.sharesdk.framework): a share / sign-in platform. No platform service can be
// reached here: signing in answers with a user whose id is made from the platform name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 分享/登录平台（微信、朋友圈、QQ、微博）
 */
public class Platform {

    public static final int SHARE_WXMINIPROGRAM = 12;
    public static final int WX_MINI_PROGRAM_TYPE_RELEASE = 0;
    private static final int ACTION_USER_INFOR = 8;

    private String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 客户端是否安装：这里没有任何平台客户端
     */
    public boolean isClientValid() {
        // Always false in this stub, unlike ShareSDK, which checks whether the platform's app is
        // installed.
        return false;
    }

    public boolean isAuthValid() {
        return db != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = null;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * 授权并获取用户信息：在主线程回调onComplete，用户id由平台名生成，如 "Wechat_openid"
     */
    public void showUser(String account) {
        // Signs in with no platform app or server and never calls onError or onCancel, unlike
        // ShareSDK.
        db = new PlatformDb(name + "_openid", name + "用户", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    HashMap<String, Object> res = new HashMap<>();
                    res.put("userId", db.getUserId());
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 分享参数
     */
    public static class ShareParams extends HashMap<String, Object> {

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            put("wxMiniProgramType", wxMiniProgramType);
        }

        public void setWxPath(String wxPath) {
            put("wxPath", wxPath);
        }

        public void setWxUserName(String wxUserName) {
            put("wxUserName", wxUserName);
        }
    }
}
