/*
 * Shows the seven-day sign-in page, which a caller can open view-only by passing the isRule extra
 * as true; this hides the join button and tip. Tapping join sends a request; on status 1 it posts
 * a sticky MessageSign7 on the default EventBus and closes, otherwise it shows the server's
 * message.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.bean.JoinSign7Bean;
import com.lc.galdero.eventbus.MessageSign7;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class Sign7Activity extends BaseActivity {

    ImageButton ibBack;

    LinearLayout llJoin;

    TextView tvTip;

    /**
     * Defaults to false when the extra is absent, so the join button stays visible.
     */
    boolean isRule;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ibBack = findViewById(R.id.ib_sign_back);
        llJoin = findViewById(R.id.ll_join_sing7);
        tvTip = findViewById(R.id.tv_tip_sign7);
        isRule = getIntent().getBooleanExtra("isRule",false);
        if (isRule){
            llJoin.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }
        ibBack.setOnClickListener(view -> finish());
        llJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinSign7();
            }
        });
    }

    private void joinSign7(){
        UserSubscribe.joinSign7(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic argument so Gson can build JoinSign7Bean for the
                // data.
                Type listType = new TypeToken<BaseDataResDto<JoinSign7Bean>>() {
                }.getType();
                BaseDataResDto<JoinSign7Bean> bean = new Gson().fromJson(result, listType);
                if (bean.getStatus().getValue()==1){
                    MessageSign7 msg = new MessageSign7();
                    // Sticky posting lets a subscriber that registers after this activity finishes
                    // still receive the event.
                    EventBus.getDefault().postSticky(msg);

                    finish();
                }
                else {
                    ToastUtils.showShort(Sign7Activity.this,bean.getMessage());
                }
            }

            // A network fault leaves the page open with no message shown.
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
}
