/*
 * Handles the server's Sign7 reply for SteelyardRecordActivity by either opening Sign7Activity or
 * showing the activity's shared signDialog. SteelyardRecordActivity.getSign7 creates it with that
 * activity. onSuccess parses the JSON through Sign7ResponseToken, then reads the activity's
 * isCheng flag, signDialog and fragment manager, and the bound scale from SPInit.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lc.galdero.bean.Sign7Bean;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;

class Sign7SuccessListener implements OnSuccessAndFaultListener {
    final SteelyardRecordActivity activity;

    Sign7SuccessListener(SteelyardRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The token keeps Sign7Bean as the data type, so getData really returns a Sign7Bean. The
        // raw BaseDataResDto on the next line is why the casts below are needed.
        Type jsonType = (new Sign7ResponseToken(this)).getType();
        Gson gson = new Gson();
        BaseDataResDto responseBean = (BaseDataResDto) gson.fromJson(result, jsonType);
        // Replies with any status other than 1 are dropped, and so are faults in onFault.
        if (responseBean.getStatus().getValue() != 1) {
            return;
        }
        // This case needs newPersonStatus 1, clockStatus 1 and partakeStatus 0. Sign7Activity
        // opens only after a scale-based record (isCheng) and only when a scale address is stored.
        if (((Sign7Bean) responseBean.getData()).getNewPersonStatus() == 1 && ((Sign7Bean) responseBean.getData()).getClockStatus() == 1 && ((Sign7Bean) responseBean.getData()).getPartakeStatus() == 0) {
            if (this.activity.isCheng && !TextUtils.isEmpty(SPInit.getSteelyard(this.activity))) {
                Intent intent = new Intent(this.activity, Sign7Activity.class);
                this.activity.startActivity(intent);
            }
        }

        // This case needs partakeStatus 1, so at most one of the two blocks runs. interruptStatus
        // 1 shows the dialog in interrupted mode under tag "0". Otherwise the dialog shows only
        // when todayStatus is 0, with the day count and both weights, under tag "1".
        if (((Sign7Bean) responseBean.getData()).getNewPersonStatus() == 1 && ((Sign7Bean) responseBean.getData()).getPartakeStatus() == 1 && ((Sign7Bean) responseBean.getData()).getClockStatus() == 1) {
            if (((Sign7Bean) responseBean.getData()).getInterruptStatus() == 1) {
                Bundle interruptBundle = new Bundle();
                interruptBundle.putBoolean("isInterrupt", true);
                this.activity.signDialog.setArguments(interruptBundle);
                this.activity.signDialog.show(this.activity.getSupportFragmentManager(), "0");
            } else if (((Sign7Bean) responseBean.getData()).getTodayStatus() == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInterrupt", false);
                bundle.putInt("num", ((Sign7Bean) responseBean.getData()).getClockDay());
                bundle.putDouble("curWeight", ((Sign7Bean) responseBean.getData()).getCurrentWeight());
                bundle.putDouble("loseWeight", ((Sign7Bean) responseBean.getData()).getLoseWeight());
                this.activity.signDialog.setArguments(bundle);
                this.activity.signDialog.show(this.activity.getSupportFragmentManager(), "1");
            }
        }

    }

    @Override
    public void onFault(String result) {
    }
}
