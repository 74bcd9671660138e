// Stand-in for ShareSDK (cn.sharesdk.framework): the signed-in user of a platform.
package cn.sharesdk.framework;

/**
 * 平台授权后的用户信息
 */
public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
