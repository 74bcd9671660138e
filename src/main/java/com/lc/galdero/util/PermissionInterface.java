package com.lc.galdero.util;

/**
 * Callback contract: it supplies the request code and permission list, then receives either
 * success or failure of that request.
 */
public interface PermissionInterface {

    // 这里封装了一个PermissionInterface，意味着我们在每次权限申请成功和申请失败都有相应的回调，
    // 并且这里会返回我们每次具体申请权限的code

    /**
     * 获取运行时权限需要申请权限的code值
     * @return 请求权限的Code值
     */
    int getPermissionsRequestCode();
    /**
     * 获取运行时权限需要申请的权限
     * @return 请求权限数组，例如{Manifest.permission.CALL_PHONE}
     */
    String[] getPermissions();
    /**
     * 获取权限申请成功
     */
    void requestPermissionsSuccess();
    /**
     * 获取权限申请失败
     */
    void requestPermissionsFail();
}
