/*
 * Handles the server's reply to a logout request for a SetActivity. When the reply's status value
 * is 1, it clears the stored token, posts a UserLogoutEvent, opens the login screen and closes the
 * settings screen. Any other status, or a network fault, leaves the session alone and only shows a
 * failure toast.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.util.Log;

import com.lc.galdero.eventbus.UserLogoutEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import org.greenrobot.eventbus.EventBus;

class LogoutListener implements OnSuccessAndFaultListener {
    final SetActivity activity;

    LogoutListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The tag is borrowed from the activity, so the log lines read as "SetActivity==logout".
        Log.i(activity.tag + "==logout", result);
        // The raw JSON is parsed into BaseResDto only for its status. A status value of 1 counts
        // as success, and every other value takes the toast branch.
        if (GsonUtils.fromJson(result, BaseResDto.class).getStatus().getValue() == 1) {

            SPInit.setToken("", activity);

            UserLogoutEvent event = new UserLogoutEvent();
            event.setWhat("userLogout");
            EventBus.getDefault().post(event);

            Intent intent = new Intent(activity, LoginRegisterActivity.class);
            activity.startActivity(intent);
            // The settings screen finishes after the login screen is started, so the back key
            // cannot return to it once the token is gone.
            activity.finish();

        } else {

            ToastUtils.showShort(activity, "退出失败，请稍后重试或联系客服");
        }
    }

    @Override
    public void onFault(String errorMsg) {

        ToastUtils.showShort(activity, "退出失败，请稍后重试");
    }
}
