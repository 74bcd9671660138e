/*
 * Handles the getSign7 response for ActivitySteelyardRecordActivity: it parses the response as a
 * Sign7Bean and then either opens Sign7Activity or shows the activity's shared signDialog. Because
 * it reads the activity's isCheng flag only when the response arrives, the caller must set that
 * flag before sending the request.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.bean.Sign7Bean;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;

/**
 * Holds the activity so it can start screens and reach isCheng and signDialog; network errors are
 * ignored.
 */
class Sign7ResultListener implements OnSuccessAndFaultListener{
    final ActivitySteelyardRecordActivity activity;

    Sign7ResultListener(ActivitySteelyardRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Type type=new TypeToken <BaseDataResDto <Sign7Bean>>(){}.getType ();
        BaseDataResDto<Sign7Bean> dto=new Gson().fromJson (result,type);
        if(dto.getStatus ().getValue ()==1){
            // Opens Sign7Activity when newPersonStatus and clockStatus are 1, partakeStatus is 0,
            // isCheng is true and a scale address is stored.
            if (dto.getData().getNewPersonStatus() == 1 && dto.getData().getClockStatus() == 1 && dto.getData().getPartakeStatus() == 0 && activity.isCheng && !TextUtils.isEmpty(SPInit.getSteelyard(activity))){
                Intent intent = new Intent(activity, Sign7Activity.class);
                activity.startActivity(intent);
            }
            // Runs only when partakeStatus is 1, so it never fires together with the block above;
            // an interrupted run shows the dialog with isInterrupt true under tag "0", and
            // otherwise a todayStatus of 0 shows it under tag "1" with the clock day, current
            // weight and lost weight.
            if (dto.getData().getNewPersonStatus() == 1 && dto.getData().getPartakeStatus() == 1 && dto.getData().getClockStatus() == 1)
                if (dto.getData().getInterruptStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInterrupt", true);
                    activity.signDialog.setArguments(bundle);
                    activity.signDialog.show(activity.getSupportFragmentManager(), "0");
                } else if (dto.getData().getTodayStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInterrupt", false);
                    bundle.putInt("num",dto.getData().getClockDay());
                    bundle.putDouble("curWeight",dto.getData().getCurrentWeight());
                    bundle.putDouble("loseWeight",dto.getData().getLoseWeight());
                    activity.signDialog.setArguments(bundle);
                    activity.signDialog.show(activity.getSupportFragmentManager(), "1");
                }
        }
    }

    @Override
    public void onFault(String errorMsg) {

    }
}
