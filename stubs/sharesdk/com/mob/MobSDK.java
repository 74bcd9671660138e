// Stand-in for MobSDK (com.mob): records whether the user granted the privacy policy.
package com.mob;

/**
 * Mob隐私协议授权结果
 */
public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
