/*
 * Wraps one runtime-permission round for an Activity. requestPermissions either reports success at
 * once or asks the system for the missing permissions. The Activity must then pass its
 * onRequestPermissionsResult to requestPermissionsResult, which answers the interface with success
 * or failure. Permissions and request code both come from the interface.
 */
package com.lc.galdero.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 运行时权限申请：权限和请求码由 PermissionInterface 给出，结果也回调给它
 */
public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 申请还没有的权限；都已有时直接回调成功
     */
    public void requestPermissions() {
        // Only the permissions still missing are requested; a null result is treated here as
        // nothing missing.
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (deniedPermissions == null) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * 在 Activity 的 onRequestPermissionsResult 中调用
     * @return true 表示是本类的请求，已处理
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying other request codes are left to the caller; false lets the Activity
        // send them elsewhere.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result array counts as failure.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One refusal is enough to fail the whole request, even if every other permission was
            // granted.
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
