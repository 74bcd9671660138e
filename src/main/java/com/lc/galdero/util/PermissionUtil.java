/*
 * Wraps Android runtime permission checks and requests so they also work below API 23, where
 * permissions are granted at install. On those versions hasPermission reports every permission as
 * held and requestPermissions sends no request.
 */
package com.lc.galdero.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * 该权限是否被允许
     *
     * @param context    上下文
     * @param permission 权限
     * @return 是否有该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // The short-circuit keeps checkSelfPermission from being called on versions that lack it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     *
     * @param target      接受者
     * @param permissions 权限
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity target, String[] permissions
            , int requestCode) {
        // Below API 23 nothing is requested, so no permission result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取 被拒绝的权限
     *
     * @param context 上下文
     * @return 被拒绝的权限  null表示没有任何权限被拒绝
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            // Returns only the denied permissions: {CAMERA, CALL_PHONE} with just CAMERA granted
            // gives {CALL_PHONE}. When nothing is denied, and on any version below API 23, the
            // result is null, not an empty array.
            if (permissionList.size() > 0) {
                String[] data = new String[permissionList.size()];
                return permissionList.toArray(data);
            }
            return null;
        }
        return null;
    }
}
